/*
 * Shows the withdrawal form: the card to withdraw to, an amount input capped by the allowed
 * amount, and a next button. setData fills the form from the index info that WithDrawActivity
 * stored in the shared WithDrawUIData, and it picks a default card when none is selected. One
 * click listener handles every action. It moves to card selection, starts card binding for a
 * result the activity handles, or stores the formatted amount and opens VerifyPasswordFragment.
 */
package com.jd.robile.account.plugin.withdraw.ui;

import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.jd.robile.account.plugin.R;
import com.jd.robile.account.plugin.core.common.CommonFragment;
import com.jd.robile.account.plugin.realname.entity.ActionType;
import com.jd.robile.account.plugin.realname.ui.bindcard.BindCardActivity;
import com.jd.robile.account.plugin.widget.AmountInput;
import com.jd.robile.account.plugin.withdraw.entity.Bankcard;
import com.jd.robile.frame.util.DecimalUtil;
import com.jd.robile.frame.util.ListUtil;
import com.jd.robile.frame.util.TelUtil;
import com.jd.robile.plugin.widget.button.JDRButton;
import com.jd.robile.plugin.widget.image.JDRImageView;

public class WithDrawFragment extends CommonFragment {

    private WithDrawUIData mWithData;
    private View mBankCardView;
    private TextView mBankNameTxt;
    private TextView mBankEndNumber;
    private TextView mBankcardTipTxt;
    private JDRImageView mIconImage;
    private TextView mWithDrawMaxTipTxt;
    private JDRButton mNextBtn;
    private AmountInput mAmountInput;
    private View mAddBankCardView;

    public View onCreateView(LayoutInflater inflater, ViewGroup container,
            Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.recharge_withdraw_fragment, container, false);
        mWithData = (WithDrawUIData) mUIData;
        mBankCardView = view.findViewById(R.id.select_bankcard_item);
        // Both card rows start hidden. setData shows exactly one of them, or neither when no index
        // info is stored.
        mBankCardView.setVisibility(View.GONE);
        mAddBankCardView = view.findViewById(R.id.add_bankcard_item);
        mAddBankCardView.setVisibility(View.GONE);
        mAddBankCardView.setOnClickListener(mOnlickListener);
        mBankCardView.setOnClickListener(mOnlickListener);
        mIconImage = (JDRImageView) view.findViewById(R.id.img_simple_logo);
        mBankNameTxt = (TextView) view.findViewById(R.id.bank_name_txt);
        mBankEndNumber = (TextView) view.findViewById(R.id.bank_tip_txt);
        mBankcardTipTxt = (TextView) view.findViewById(R.id.bankcard_tip_txt);
        mAmountInput = (AmountInput) view.findViewById(R.id.withdraw_money_input);
        mWithDrawMaxTipTxt = (TextView) view.findViewById(R.id.max_tip);
        mNextBtn = (JDRButton) view.findViewById(R.id.next_btn);
        mNextBtn.observer(mAmountInput);
        mNextBtn.setOnClickListener(mOnlickListener);
        view.findViewById(R.id.service_tel_txt).setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                TelUtil.dial(mActivity.getContext(), getString(R.string.server_tell));
            }
        });

        setData();
        return view;
    }

    /**
     * The default is the first non-null card in list order whose withdrawFlag is set. For cards A
     * (flag false), B (true) and C (true) it picks B. A selection that is already present is kept,
     * and if no card qualifies the add-card row is shown instead.
     */
    private void setData() {
        if (mWithData == null || mWithData.mWithDrawInfo == null) {
            return;
        }
        if (ListUtil.isEmpty(mWithData.mWithDrawInfo.withdrawCardList)) {
            mAddBankCardView.setVisibility(View.VISIBLE);
        } else {
            if (mWithData.mSelectBankCard == null) {
                for (Bankcard card : mWithData.mWithDrawInfo.withdrawCardList) {
                    if (card != null && card.withdrawFlag) {
                        mWithData.mSelectBankCard = card;
                        break;
                    }
                }
            }
            if (mWithData.mSelectBankCard == null) {
                mAddBankCardView.setVisibility(View.VISIBLE);
            } else {
                mBankCardView.setVisibility(View.VISIBLE);
                mBankNameTxt.setText(mWithData.mSelectBankCard.bankName);
                mBankEndNumber.setText(mWithData.mSelectBankCard.bankCardTailNumber);
                mBankcardTipTxt.setText(mWithData.mSelectBankCard.delayTime);
                mIconImage.setImageUrl(mWithData.mSelectBankCard.icon);
                mBankcardTipTxt.setVisibility(View.VISIBLE);
                // The amount input's upper limit and the max-amount tip both come from
                // withdrawAmount, which is parsed for the limit and shown as text in the tip.
                mAmountInput.setMaxLimit(DecimalUtil
                        .parse(mWithData.mWithDrawInfo.withdrawAmount));
                mWithDrawMaxTipTxt.setText(getString(R.string.withdraw_max_amount,
                        mWithData.mWithDrawInfo.withdrawAmount));
            }
        }
    }

    /**
     * Shared by the next button and both card rows, and dispatches on the view id.
     */
    private View.OnClickListener mOnlickListener = new View.OnClickListener() {

        @Override
        public void onClick(View v) {
            switch (v.getId()) {
            case R.id.next_btn:
                // Without a card to withdraw to, the button adds one, as the add-card row does.
                if (mWithData.mSelectBankCard == null) {
                    mAddBankCardView.performClick();
                    break;
                }
                // The amount is stored as the string that DecimalUtil.format produces, and
                // VerifyPasswordFragment sends it unchanged as the request amount.
                mWithData.withDrawAmount = DecimalUtil.format(mAmountInput.getAmount());
                mActivity.startFragment(new VerifyPasswordFragment());
                break;
            case R.id.select_bankcard_item:
                mActivity.startFragment(new WithDrawSelectBankCardFragment());
                break;
            case R.id.add_bankcard_item:
                Intent intent = new Intent(mActivity.getContext(), BindCardActivity.class);
                intent.putExtra("realname|bindcard", ActionType.BINDCARD_TYPE);
                // Started through the host so the result reaches WithDrawActivity, which
                // re-queries the index with the new card's code.
                mActivity.startActivityForResult(intent,
                        WithDrawActivity.REQUEST_CODE_WITHDRAW_ADD_BANKCARD);
                break;
            default:
                break;
            }
        }
    };

}
