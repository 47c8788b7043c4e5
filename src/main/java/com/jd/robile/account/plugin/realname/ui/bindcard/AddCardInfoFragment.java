/*
 * Second screen of the add-card flow: it shows the bank from the stored card bin and collects the
 * name, ID number and phone, plus the expiry and CVV for credit cards. It then asks the server to
 * send an SMS verification code. Pressing next first fetches a key and a public key through
 * getKey. If that succeeds and the network is up, nextBtnDispatch copies the inputs into
 * RealNameUIData, builds a SendVerifyCodeParam, encrypts the sensitive part in makeKey and sends
 * it to the real-name or bind-card endpoint depending on the flow type. A successful send stores
 * its result and opens VerifySMSCodeFragment.
 */
package com.jd.robile.account.plugin.realname.ui.bindcard;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.jd.robile.account.plugin.R;
import com.jd.robile.account.plugin.RunningContext;
import com.jd.robile.account.plugin.browser.BrowserActivity;
import com.jd.robile.account.plugin.core.client.CommonResultHandler;
import com.jd.robile.account.plugin.core.common.CommonFragment;
import com.jd.robile.account.plugin.core.common.CommonUrl;
import com.jd.robile.account.plugin.core.key.entity.KeyResult;
import com.jd.robile.account.plugin.core.key.model.KeyModel;
import com.jd.robile.account.plugin.core.key.protocol.GetKeyParam;
import com.jd.robile.account.plugin.realname.entity.ActionType;
import com.jd.robile.account.plugin.realname.entity.CardType;
import com.jd.robile.account.plugin.realname.entity.RealNameSendSMSResult;
import com.jd.robile.account.plugin.realname.entity.VerifyResult;
import com.jd.robile.account.plugin.realname.model.BindCardModel;
import com.jd.robile.account.plugin.realname.model.RealNameModel;
import com.jd.robile.account.plugin.realname.protocol.SendVerifyCodeParam;
import com.jd.robile.account.plugin.realname.protocol.bindcard.BindSendVerifyCodeParam;
import com.jd.robile.account.plugin.realname.protocol.realname.RealSendVerifyCodeParam;
import com.jd.robile.account.plugin.realname.ui.RealNameUIData;
import com.jd.robile.account.plugin.util.RsaUtils;
import com.jd.robile.account.plugin.widget.CVVInput;
import com.jd.robile.account.plugin.widget.IDCardInput;
import com.jd.robile.account.plugin.widget.PhoneInput;
import com.jd.robile.account.plugin.widget.ValidDateInput;
import com.jd.robile.frame.util.TelUtil;
import com.jd.robile.plugin.widget.button.JDRButton;
import com.jd.robile.plugin.widget.edit.JDREdit;
import com.jd.robile.plugin.widget.image.JDRImageView;
import com.jd.robile.plugin.widget.toast.JDRToast;

public class AddCardInfoFragment extends CommonFragment {
    private JDRImageView mBankIconImage;
    private TextView mBankNameTxt;
    private TextView mBankSubTxt;
    private JDREdit mUserNameEdit;
    private IDCardInput mIdNumEdit;
    private PhoneInput mMobileEdit;
    private View mValidDateView;
    private View mCvvView;
    private JDRButton mNextBtn;
    private TextView mQuickPayAgreeTxt;
    private ValidDateInput mValidDataInput;
    private CVVInput mCvvInput;
    private RealNameUIData mRealNameUIData;
    /**
     * Key id returned by getKey; it is sent as param.key when encryption is used. It keeps its
     * value across later clicks.
     */
    private String key;
    /**
     * Public key from getKey that makeKey uses to encrypt encryptData. If this or key is empty,
     * the data is sent with cipherType 0.
     */
    private String pubKey;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
            Bundle savedInstanceState) {
        mRealNameUIData = (RealNameUIData) mUIData;
        View view = inflater.inflate(R.layout.add_bankcard_info_fragment, container, false);
        view.findViewById(R.id.right_icon_img).setVisibility(View.GONE);
        mBankIconImage = (JDRImageView) view.findViewById(R.id.img_simple_logo);
        mBankNameTxt = (TextView) view.findViewById(R.id.bank_name_txt);
        mBankSubTxt = (TextView) view.findViewById(R.id.bank_tip_txt);
        mUserNameEdit = (JDREdit) view.findViewById(R.id.user_name_edit);
        mIdNumEdit = (IDCardInput) view.findViewById(R.id.id_number_edit);
        mMobileEdit = (PhoneInput) view.findViewById(R.id.mobile_edit);
        mValidDateView = view.findViewById(R.id.valid_date_view);
        mCvvView = view.findViewById(R.id.cvv_view);

        mNextBtn = (JDRButton) view.findViewById(R.id.next_btn);

        mValidDataInput = (ValidDateInput) view.findViewById(R.id.valid_data_input);
        mCvvInput = (CVVInput) view.findViewById(R.id.cvv_input);

        mQuickPayAgreeTxt = (TextView) view.findViewById(R.id.quick_pay_txt);
        mQuickPayAgreeTxt.setOnClickListener(mOnlickListener);

        // The name, ID and phone inputs are always registered with the button. Expiry and CVV are
        // added in setData, and only for credit cards.
        mNextBtn.observer(mUserNameEdit);
        mNextBtn.observer(mIdNumEdit);
        mNextBtn.observer(mMobileEdit);
        mNextBtn.setOnClickListener(mOnlickListener);
        view.findViewById(R.id.service_tel_txt).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                TelUtil.dial(mActivity.getContext(), getString(R.string.server_tell));
            }
        });
        // Called after every view has been looked up, because it writes into them.
        setData();
        return view;
    }

    /**
     * next_btn starts the key fetch that leads to the SMS send. quick_pay_txt opens
     * BrowserActivity with url and title extras for the agreement page.
     */
    private View.OnClickListener mOnlickListener = new View.OnClickListener() {

        @Override
        public void onClick(View v) {
            switch (v.getId()) {

                case R.id.next_btn:
                    getKey();
                    break;

                case R.id.quick_pay_txt:
                    // open the agreement page in the browser
                    Intent intent = new Intent(mActivity.getContext(), BrowserActivity.class);
                    intent.putExtra("url", CommonUrl.getQuickPayAgree());
                    intent.putExtra("title", getString(R.string.quick_pay_agree_title));
                    mActivity.startActivity(intent);
                    break;
                default:
                    break;
            }
        }
    };

    /**
     * Fills the form from RealNameUIData and does nothing when no card bin is stored. Saved name,
     * ID and phone values are written back only when they are non-empty, so a recreated view shows
     * earlier input.
     */
    private void setData() {
        if (mRealNameUIData != null && mRealNameUIData.mAddCardBin != null) {
            mBankIconImage.setImageUrl(mRealNameUIData.mAddCardBin.icon);
            mBankNameTxt.setText(mRealNameUIData.mAddCardBin.bankName);
            mBankSubTxt.setText(mRealNameUIData.mAddCardBin.getEndNum());
            if (!TextUtils.isEmpty(mRealNameUIData.mUserName)) {
                mUserNameEdit.setText(mRealNameUIData.mUserName);
            }
            if (!TextUtils.isEmpty(mRealNameUIData.mIdNumber)) {
                mIdNumEdit.setText(mRealNameUIData.mIdNumber);
            }
            if (!TextUtils.isEmpty(mRealNameUIData.mMobileNum)) {
                mMobileEdit.setText(mRealNameUIData.mMobileNum);
            }
            // Name and ID are re-enabled first. They are then locked only for a real-name-verified
            // user whose stored value is non-empty, so an empty stored value stays editable.
            mUserNameEdit.setEnabled(true);
            mIdNumEdit.setEnabled(true);
            if (mRealNameUIData.isRealName) {
                if (!TextUtils.isEmpty(mRealNameUIData.mUserName)) {
                    mUserNameEdit.setEnabled(false);
                }
                if (!TextUtils.isEmpty(mRealNameUIData.mIdNumber)) {
                    mIdNumEdit.setEnabled(false);
                }
            }

            // Credit cards show the expiry and CVV rows and register both inputs with the button;
            // other card types hide the rows. Expiry is written as month/year: month "05" and year
            // "27" give "05/27".
            if (mRealNameUIData.mAddCardBin != null
                    && mRealNameUIData.mAddCardBin.cardType == CardType.CREDIT_CARD_TYPE) {
                // is creditCard
                mValidDateView.setVisibility(View.VISIBLE);
                mCvvView.setVisibility(View.VISIBLE);
                if (!TextUtils.isEmpty(mRealNameUIData.mCvv)) {
                    mCvvInput.setText(mRealNameUIData.mCvv);
                }

                if (!TextUtils.isEmpty(mRealNameUIData.mExpYear)
                        && !TextUtils.isEmpty(mRealNameUIData.mExpMonth)) {
                    mValidDataInput.setText(mRealNameUIData.mExpMonth + "/"
                            + mRealNameUIData.mExpYear);
                }
                mNextBtn.observer(mValidDataInput);
                mNextBtn.observer(mCvvInput);
            } else {
                mValidDateView.setVisibility(View.GONE);
                mCvvView.setVisibility(View.GONE);
            }
        }
    }

    /**
     * Fetches the key before every send. keyReceived becomes true only when the fragment is
     * attached and data is non-null. If it is true and RunningContext.checkNetWork() passes,
     * onFinish goes on to nextBtnDispatch and leaves the progress dialog up. Otherwise onFinish
     * dismisses the dialog.
     */
    private void getKey() {
        GetKeyParam param = new GetKeyParam();
        KeyModel model = new KeyModel(mActivity.getContext());
        model.getKey(param, new CommonResultHandler<KeyResult>() {
            private boolean keyReceived;

            @Override
            protected boolean onStart() {
                return mActivity.showNetProgress(null);
            }

            @Override
            protected void onSuccess(int code, KeyResult data, String info) {
                super.onSuccess(code, data, info);

                // A detached fragment or an empty result leaves keyReceived false, so onFinish
                // only dismisses the progress.
                if (!isAdded() || data == null) {
                    return;
                }
                key = data.key;
                pubKey = data.pubKey;
                keyReceived = true;

            }

            @Override
            protected void onFailure(String msg) {
                super.onFailure(msg);
                JDRToast.makeText(
                        mActivity.getContext(),
                        TextUtils.isEmpty(msg) ? getString(R.string.server_exception)
                                : msg).show();
            }

            @Override
            protected void onFinish() {
                if (keyReceived && RunningContext.checkNetWork()) {
                    nextBtnDispatch();
                } else {
                    mActivity.dismissProgress();
                }
            }
        });
    }

    /**
     * Copies every input into RealNameUIData before sending, including CVV and expiry even when
     * those rows are hidden; the param receives them only for credit cards. encryptData joins
     * values with "|". Real-name sends cardNo|mobile|idNumber, so "1234", "5678" and "90" give
     * "1234|5678|90"; bind-card sends cardNo|mobile.
     */
    private void nextBtnDispatch() {
        mRealNameUIData.mCvv = mCvvInput.getText().toString();
        mRealNameUIData.mExpYear = mValidDataInput.getYear();
        mRealNameUIData.mExpMonth = mValidDataInput.getMonth();
        mRealNameUIData.mUserName = mUserNameEdit.getText().toString();
        mRealNameUIData.mIdNumber = mIdNumEdit.getIdCard();
        mRealNameUIData.mMobileNum = mMobileEdit.getPhoneNumber();
        SendVerifyCodeParam param = new SendVerifyCodeParam();
        param.bankCode = mRealNameUIData.mAddCardBin.bankCode;
        param.cardType = mRealNameUIData.mAddCardBin.cardType;
        param.name = mRealNameUIData.mUserName;
        if (param.cardType == CardType.CREDIT_CARD_TYPE) {
            param.cvv2 = mRealNameUIData.mCvv;
            param.expYear = mRealNameUIData.mExpYear;
            param.expMonth = mRealNameUIData.mExpMonth;
        }
        if (mRealNameUIData.type == ActionType.REALNAME_TYPE) {

            param.encryptData = mRealNameUIData.mAddCardBin.cardNo + "|"
                    + mRealNameUIData.mMobileNum
                    + "|" + mRealNameUIData.mIdNumber;
            // send real name sms code
            SendVerifyCodeParam body = makeKey(param);
            // null is returned only when encryption throws inside makeKey. In that case the
            // progress is dismissed and the generic error is shown.
            if (body == null) {
                showEncryptFailure();
                return;
            }
            sendRealNameSMSCode(body);

        } else if (mRealNameUIData.type == ActionType.BINDCARD_TYPE) {
            param.encryptData = mRealNameUIData.mAddCardBin.cardNo + "|"
                    + mRealNameUIData.mMobileNum;
            // send bind card sms code
            SendVerifyCodeParam body = makeKey(param);
            if (body == null) {
                showEncryptFailure();
                return;
            }
            sendBindCardSMSCode(body);

        }
    }

    /**
     * Handles the one dispatch failure that does not pass through a request handler, so it must
     * dismiss the progress that getKey left up itself.
     */
    private void showEncryptFailure() {
        mActivity.dismissProgress();
        JDRToast.makeText(mActivity.getContext(),
                getString(R.string.server_exception)).show();
    }

    /**
     * Sets the cipher fields in place and returns the same object. When key and pubKey are both
     * non-empty, cipherType becomes 1, key is attached, and encryptData is replaced by its
     * RsaUtils encryption under pubKey. Otherwise cipherType is 0 and encryptData keeps the joined
     * plain text. Returns null if encryption throws, and a new empty param for null input.
     */
    private SendVerifyCodeParam makeKey(SendVerifyCodeParam param) {
        if (param == null) {
            return new SendVerifyCodeParam();
        }
        String content = param.encryptData;
        if (TextUtils.isEmpty(key) || TextUtils.isEmpty(pubKey)) {
            param.cipherType = 0;
        } else {
            param.cipherType = 1;
            param.key = key;
            try {
                param.encryptData = RsaUtils.encrypt(content, pubKey);
            } catch (Exception e) {
                return null;
            }
        }
        return param;
    }

    /**
     * Bind-card send: wraps the prepared body in BindSendVerifyCodeParam. A zero code with data
     * stores the VerifyResult and opens VerifySMSCodeFragment. Anything else toasts the server's
     * info, or the generic error if it is empty. onFinish dismisses the progress.
     */
    private void sendBindCardSMSCode(SendVerifyCodeParam body) {
        BindSendVerifyCodeParam param = new BindSendVerifyCodeParam(body);
        BindCardModel model = new BindCardModel(mActivity.getContext());
        model.sendVerifyCode(param, new CommonResultHandler<VerifyResult>() {

            @Override
            protected boolean onStart() {
                return mActivity.showNetProgress(null);
            }

            @Override
            protected void onSuccess(int code, VerifyResult data, String info) {
                super.onSuccess(code, data, info);
                if (!isAdded()) {
                    return;
                }
                if (code == 0 && data != null) {
                    mRealNameUIData.mVerifyResult = data;
                    mActivity.startFragment(new VerifySMSCodeFragment());
                } else {
                    onFailure(info);
                }
            }

            @Override
            protected void onFailure(String msg) {
                super.onFailure(msg);
                JDRToast.makeText(
                        mActivity.getContext(),
                        TextUtils.isEmpty(msg) ? getString(R.string.server_exception)
                                : msg).show();
            }


            @Override
            protected void onFinish() {
                mActivity.dismissProgress();
            }
        });
    }

    /**
     * Real-name send: handled like the bind-card send, but on success it stores only verifyReqId
     * rather than the whole result before opening VerifySMSCodeFragment.
     */
    private void sendRealNameSMSCode(SendVerifyCodeParam param) {
        RealNameModel model = new RealNameModel(mActivity.getContext());
        model.sendVerifyCode(new RealSendVerifyCodeParam(param),
                new CommonResultHandler<RealNameSendSMSResult>() {
                    @Override
                    protected boolean onStart() {
                        return mActivity.showNetProgress(null);
                    }

                    @Override
                    protected void onSuccess(int code, RealNameSendSMSResult data, String info) {
                        super.onSuccess(code, data, info);
                        if (isAdded()) {
                            if (code == 0 && data != null) {
                                // ver code req_id
                                mRealNameUIData.mVerifyReqId = data.verifyReqId;
                                mActivity.startFragment(new VerifySMSCodeFragment());
                            } else {
                                onFailure(info);
                            }
                        }
                    }

                    @Override
                    protected void onFailure(String msg) {
                        super.onFailure(msg);
                        JDRToast.makeText(
                                mActivity.getContext(),
                                TextUtils.isEmpty(msg) ? getString(R.string.server_exception)
                                        : msg).show();
                    }

                    @Override
                    protected void onFinish() {
                        mActivity.dismissProgress();
                    }
                });
    }
}
