/*
 * Shows the recharge form: the chosen card or an add-card item, an amount input, and links to the
 * default-card rule page and the service phone. setData picks the card from the index in
 * RechargeData each time the view is built, and tapping the card opens
 * RechargeSelectBankCardFragment. Tapping add-card, or Next without a card, starts binding, and
 * the activity turns its result into a fresh index query. Next with a card sends the amount and
 * card id to RechargeActivity.verifySMSCode; a successful reply is stored and the SMS code
 * fragment is started.
 */
package com.jd.robile.account.plugin.recharge.ui;

import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.jd.robile.account.plugin.R;
import com.jd.robile.account.plugin.browser.BrowserActivity;
import com.jd.robile.account.plugin.core.common.CommonFragment;
import com.jd.robile.account.plugin.realname.entity.ActionType;
import com.jd.robile.account.plugin.realname.ui.bindcard.BindCardActivity;
import com.jd.robile.account.plugin.recharge.entity.RechargeValidateSmsInfo;
import com.jd.robile.account.plugin.recharge.model.RechargeModel;
import com.jd.robile.account.plugin.widget.AmountInput;
import com.jd.robile.account.plugin.withdraw.entity.Bankcard;
import com.jd.robile.frame.util.ListUtil;
import com.jd.robile.frame.util.TelUtil;
import com.jd.robile.plugin.widget.button.JDRButton;
import com.jd.robile.plugin.widget.image.JDRImageView;

/**
 * 充值首页，选择银行卡，输入金额，下一步按钮
 */
public class RechargeFragment extends CommonFragment {

    private JDRImageView mIconImage;
    private TextView mBankNameTxt;
    private TextView mBankNameTailTxt;
    private TextView mWithDrawMaxTipTxt;
    private AmountInput mAmountInput;
    private TextView mDefaultBankCardInfoTxt;
    private View mBankCardView;
    private View mAddBankCardView;
    private JDRButton mNextBtn;
    private RechargeData mRechargeData;
    /**
     * True when no usable card is shown; Next then starts card binding instead of the SMS request.
     */
    private boolean mNeedToAddBankCard;

    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {

        // Read before the views are filled, because setData relies on the index and on any earlier
        // card choice stored there.
        mRechargeData = (RechargeData) mUIData;

        View view = inflater.inflate(R.layout.recharge_withdraw_fragment, container, false);
        mDefaultBankCardInfoTxt = (TextView) view.findViewById(R.id.txt_onecard_tip);
        mBankCardView = view.findViewById(R.id.select_bankcard_item);
        mAddBankCardView = view.findViewById(R.id.add_bankcard_item);
        // The card item, the add-card item and the Next button share one listener that dispatches
        // on the view id.
        mBankCardView.setOnClickListener(mOnlickListener);
        mAddBankCardView.setOnClickListener(mOnlickListener);
        mIconImage = (JDRImageView) view.findViewById(R.id.img_simple_logo);
        mBankNameTxt = (TextView) view.findViewById(R.id.bank_name_txt);
        mBankNameTailTxt = (TextView) view.findViewById(R.id.bank_tip_txt);
        mAmountInput = (AmountInput) view.findViewById(R.id.withdraw_money_input);
        mWithDrawMaxTipTxt = (TextView) view.findViewById(R.id.max_tip);
        mNextBtn = (JDRButton) view.findViewById(R.id.next_btn);
        mNextBtn.observer(mAmountInput);
        mNextBtn.setOnClickListener(mOnlickListener);
        mDefaultBankCardInfoTxt.setText("钱包账户余额充值遵循默认银行卡规则");
        mDefaultBankCardInfoTxt.setVisibility(View.VISIBLE);
        // Opens the default-card rule page in the in-app browser.
        mDefaultBankCardInfoTxt.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent();
                intent.setClass(mActivity.getContext(), BrowserActivity.class);
                intent.putExtra("url", RechargeModel.RECHARGE_TIP_URL);
                mActivity.startActivity(intent);
            }
        });
        view.findViewById(R.id.service_tel_txt).setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                TelUtil.dial(mActivity.getContext(), RechargeFragment.this.getString(R.string.server_tell));
            }
        });
        // Runs each time the view is created, so a card chosen elsewhere and stored in
        // selectBankcard is shown if it is still usable.
        setData();
        return view;
    }

    /**
     * Selects the card picked in the card list, else the first card with withrechargeFlag set;
     * with none or an empty list, the add-card item is shown instead.
     */
    private void setData() {
        if (!ListUtil.isEmpty(mRechargeData.rechargeIndexInfo.rechargeCardList)) {
            boolean hasUseCard = false;
            // For cards A (flag false), B and C (both flagged) with C stored as selected: A fails
            // on the flag, B fails because C is in the list and B is not C, and C is chosen. With
            // no stored card in the list, B would be chosen.
            for (Bankcard card : mRechargeData.rechargeIndexInfo.rechargeCardList) {
                // Overwritten each pass, so after the loop it is true only if a usable card broke
                // out of it.
                // A card picked in the card list (one of these cards) is kept over the first one.
                hasUseCard = card.withrechargeFlag && (card == mRechargeData.selectBankcard
                        || !mRechargeData.rechargeIndexInfo.rechargeCardList.contains(mRechargeData.selectBankcard));
                if (hasUseCard) {
                    showBindCardItem();
                    mBankNameTxt.setText(card.bankName);
                    mBankNameTailTxt.setText(card.bankCardTailNumber);
                    mIconImage.setImageUrl(card.icon);
                    // Written back so toPay and later screens use the card actually shown.
                    mRechargeData.selectBankcard = card;
                    mAmountInput.requestFocus();
                    break;
                }
            }
            // Also reached when the list has cards but none is flagged for recharge.
            if (!hasUseCard) {
                showAddCardItem();
            }
        } else {
            showAddCardItem();
        }
    }

    private void showAddCardItem() {
        mBankCardView.setVisibility(View.GONE);
        mAddBankCardView.setVisibility(View.VISIBLE);
        mNeedToAddBankCard = true;
    }

    private void showBindCardItem() {
        mBankCardView.setVisibility(View.VISIBLE);
        mAddBankCardView.setVisibility(View.GONE);
        mNeedToAddBankCard = false;
    }

    private View.OnClickListener mOnlickListener = new View.OnClickListener() {

        @Override
        public void onClick(View v) {
            switch (v.getId()) {
                case R.id.select_bankcard_item:
                    RechargeSelectBankCardFragment selectCardFragment = new RechargeSelectBankCardFragment();
                    mActivity.startFragment(selectCardFragment);
                    break;
                case R.id.add_bankcard_item:
                    Intent addCardIntent = new Intent();
                    addCardIntent.setClass(getActivity(), BindCardActivity.class);
                    addCardIntent.putExtra("realname|bindcard", ActionType.BINDCARD_TYPE);
                    // Started from the activity so RechargeActivity.onActivityResult receives the
                    // bound card and re-queries the index.
                    mActivity.startActivityForResult(addCardIntent, RechargeActivity.BINDCARD_REQUEST_CODE);
                    break;
                case R.id.next_btn:
                    // With no usable card, Next behaves like the add-card item.
                    if (mNeedToAddBankCard) {
                        Intent intent = new Intent();
                        intent.setClass(getActivity(), BindCardActivity.class);
                        intent.putExtra("realname|bindcard", ActionType.BINDCARD_TYPE);
                        mActivity.startActivityForResult(intent, RechargeActivity.BINDCARD_REQUEST_CODE);
                    } else {
                        toPay();
                    }
                    break;
                default:
                    break;
            }
        }
    };

    private void toPay() {
        // The amount is read from the input at tap time and kept in RechargeData for the following
        // screens.
        mRechargeData.rechargeAmount = String.valueOf(mAmountInput.getAmount());
        String bankcardId = null;
        // With no card selected the id stays null, and verifySMSCode then sends nothing.
        if (mRechargeData.selectBankcard != null) {
            bankcardId = mRechargeData.selectBankcard.bankCardId;
        }
        ((RechargeActivity) mActivity).verifySMSCode(mRechargeData.rechargeAmount, bankcardId,
            new RechargeActivity.OnVerifySMSCodeCallback() {
                @Override
                public void OnSuccess(RechargeValidateSmsInfo info) {
                    mRechargeData.rechargeValidateSmsInfo = info;
                    // The SMS response is stored before switching, so the code screen can read it
                    // from RechargeData.
                    mActivity.startFirstFragment(new RechargeVerifySMSCodeFragment());
                }
            });
    }

}
