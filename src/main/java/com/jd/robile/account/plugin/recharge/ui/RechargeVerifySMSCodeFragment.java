/*
 * Collects the SMS code for a recharge and submits it. onCreateView clears and starts the SMS
 * input widget and links the confirm button to its code field. The resend button asks
 * RechargeActivity to request a new code and stores the returned RechargeValidateSmsInfo in
 * RechargeData. Confirm builds a RechargeHandleParam from the amount, the selected card, the typed
 * code, and the stored signNo and tradeNo, then calls RechargeModel.rechargeHandle. Progress is
 * shown during that call, the outcome is toasted, and the activity finishes only on result code 0.
 */
package com.jd.robile.account.plugin.recharge.ui;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.jd.robile.account.plugin.R;
import com.jd.robile.account.plugin.core.client.CommonResultHandler;
import com.jd.robile.account.plugin.core.common.CommonFragment;
import com.jd.robile.account.plugin.recharge.entity.RechargeValidateSmsInfo;
import com.jd.robile.account.plugin.recharge.model.RechargeModel;
import com.jd.robile.account.plugin.recharge.protocol.RechargeHandleParam;
import com.jd.robile.frame.util.TelUtil;
import com.jd.robile.plugin.widget.button.JDRButton;
import com.jd.robile.plugin.widget.input.JDRXInput;
import com.jd.robile.plugin.widget.input.sms.JDRSmsCheckCodeInput;
import com.jd.robile.plugin.widget.toast.JDRToast;

/**
 * 充值短信验证界面
 *
 */
public class RechargeVerifySMSCodeFragment extends CommonFragment {

    public static final String EXT_BANKCARD_CODE = "EXT_BANKCARD_CODE";
    private JDRSmsCheckCodeInput mSmsCheckCode;
    private JDRButton mReSendBtn;
    private JDRButton mSureBtn;
    private JDRXInput mCodeEdit;
    private RechargeData mRechargeData;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // mUIData must be a RechargeData that already holds the amount and the card chosen
        // earlier.
        mRechargeData = (RechargeData) mUIData;
        View v = inflater.inflate(R.layout.verify_sms_fragment, container, false);

        mSmsCheckCode = (JDRSmsCheckCodeInput) v.findViewById(R.id.sms_check_code_edit);
        mSureBtn = (JDRButton) v.findViewById(R.id.next_btn);
        //刚启动时候
        mSmsCheckCode.setMessage("");
        mReSendBtn = mSmsCheckCode.getSMSSendBtn();

        mCodeEdit = mSmsCheckCode.getCheckCodeEdit();
        mCodeEdit.setKeepleft(true);
        // The message and key text are cleared before start(), so every new view begins with a
        // blank field.
        mCodeEdit.setKeyText("");
        mSmsCheckCode.start();

        mReSendBtn.setOnClickListener(mOnclickListener);
        mSureBtn.setOnClickListener(mNextOnclickListener);
        mSureBtn.observer(mSmsCheckCode.getCheckCodeEdit());

        View serverCall = v.findViewById(R.id.service_tel_txt);
        serverCall.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                TelUtil.dial(mActivity.getContext(), getString(R.string.server_tell));
            }
        });
        return v;
    }

    private View.OnClickListener mNextOnclickListener = new View.OnClickListener() {
        @Override
        public void onClick(View view) {
            verifySMSCode();
        }
    };

    private View.OnClickListener mOnclickListener = new View.OnClickListener() {
        @Override
        public void onClick(View view) {
            resendSMS();
        }
    };

    /**
     * mActivity is cast to RechargeActivity, so this only works inside that activity. A null card
     * id is sent when no card is selected. On success the new info replaces the old one, so the
     * next confirm sends the latest signNo and tradeNo, and the input is started again.
     */
    private void resendSMS() {
        //重新做签约操作
        ((RechargeActivity) mActivity).verifySMSCode(mRechargeData.rechargeAmount,
                mRechargeData.selectBankcard != null ? mRechargeData.selectBankcard.bankCardId : null,
                new RechargeActivity.OnVerifySMSCodeCallback() {
                    @Override
                    public void OnSuccess(RechargeValidateSmsInfo rechargeValidateSmsInfo) {
                        mRechargeData.rechargeValidateSmsInfo = rechargeValidateSmsInfo;
                        mSmsCheckCode.start();
                    }
                });
    }

    private void verifySMSCode() {
        RechargeHandleParam param = new RechargeHandleParam();
        param.amount = mRechargeData.rechargeAmount;
        param.bankCardId = mRechargeData.selectBankcard != null ? mRechargeData.selectBankcard.bankCardId : null;
        param.smsCode = mSmsCheckCode.getCheckCode();
        // Without validate info, signNo and tradeNo keep RechargeHandleParam's default values.
        if (mRechargeData.rechargeValidateSmsInfo != null) {
            param.signNo = mRechargeData.rechargeValidateSmsInfo.signNo;
            param.tradeNo = mRechargeData.rechargeValidateSmsInfo.tradeNo;
        }
        RechargeModel model;

        model = new RechargeModel(getActivity());
        model.rechargeHandle(param, new CommonResultHandler<Void>() {

            @Override
            protected boolean onStart() {
                // Progress shown here is dismissed in onFinish, so the two have to stay paired.
                return mActivity.showNetProgress(null);
            }

            @Override
            protected void onSuccess(int resultCode, Void result, String subMsg) {
                super.onSuccess(resultCode, result, subMsg);
                // A response with a non-zero code is treated as a failure and routed through
                // onFailure. The user sees a toast, and since finish is not called the screen
                // stays open.
                if (resultCode == 0) {
                    JDRToast.makeText(getActivity(), "充值成功").show();
                    // Finishing mActivity after the success toast ends the whole recharge screen,
                    // not just this fragment.
                    mActivity.finish();
                } else {
                    onFailure("数据异常");
                }
            }

            @Override
            protected void onFailure(String msg) {
                super.onFailure(msg);
                // Failures reported by the handler and the non-zero case above both end in a toast
                // of msg.
                JDRToast.makeText(getActivity(), msg).show();
            }

            @Override
            protected void onFinish() {
                mActivity.dismissProgress();
            }

        });
    }
}
