/*
 * Collects the payment password for a withdrawal already set up on the previous screen and submits
 * it. It reads the amount, the selected card and the server's key from the WithDrawUIData it
 * shares with WithDrawActivity. It encrypts the password when a key is present and calls
 * WithDrawModel.getWithDraw. A zero result code finishes the host activity. Any other code opens a
 * dialog whose forget-password button starts SetPasswordActivity, and WithDrawActivity handles
 * that result under REQUEST_CODE_SET_PWD.
 */
package com.jd.robile.account.plugin.withdraw.ui;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.jd.robile.account.plugin.R;
import com.jd.robile.account.plugin.core.client.CommonResultHandler;
import com.jd.robile.account.plugin.core.common.CommonFragment;
import com.jd.robile.account.plugin.core.common.CommonResultCode;
import com.jd.robile.account.plugin.setpaypassword.ui.SetPasswordActivity;
import com.jd.robile.account.plugin.util.RsaUtils;
import com.jd.robile.account.plugin.withdraw.entity.WithDrawResult;
import com.jd.robile.account.plugin.withdraw.model.WithDrawModel;
import com.jd.robile.account.plugin.withdraw.protocol.WithDrawParam;
import com.jd.robile.frame.util.TelUtil;
import com.jd.robile.plugin.widget.button.JDRButton;
import com.jd.robile.plugin.widget.dialog.JDRDialog;
import com.jd.robile.plugin.widget.input.JDRMobilePwdInput;
import com.jd.robile.plugin.widget.toast.JDRToast;

public class VerifyPasswordFragment extends CommonFragment {

    private JDRMobilePwdInput mSetPwdInput;
    private JDRButton mNextBtn;
    private WithDrawUIData mWithData;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
            Bundle savedInstanceState) {
        // mUIData is the host's shared state object; WithDrawActivity.createUIData builds a
        // WithDrawUIData, which is what makes this cast hold.
        mWithData = (WithDrawUIData) mUIData;
        View view = inflater.inflate(R.layout.set_psd_fragment, container, false);
        mSetPwdInput = (JDRMobilePwdInput) view.findViewById(R.id.set_pwd_input);
        mSetPwdInput.setPassword(true);
        mNextBtn = (JDRButton) view.findViewById(R.id.next_btn);
        mNextBtn.observer(mSetPwdInput);
        mNextBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                withDraw();
            }
        });
        view.findViewById(R.id.service_tel_txt).setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                TelUtil.dial(mActivity.getContext(), getString(R.string.server_tell));
            }
        });
        return view;
    }

    /**
     * Precondition: mSelectBankCard is non-null, which WithDrawFragment ensures by opening this
     * screen only once a card is selected; withDrawAmount is the string that fragment formatted
     * from its amount input.
     */
    private void withDraw() {
        WithDrawParam param = new WithDrawParam();
        String pwd = mSetPwdInput.getText().toString();
        param.amount = mWithData.withDrawAmount;
        param.bankCardId = mWithData.mSelectBankCard.bankCardId;
        // cipherType tells the server how payPwd is encoded: 1 means RSA-encrypted with the
        // secrutyKey from the index query, 0 means the typed text is sent as is because no key was
        // returned. WithDrawActivity.refrashKey replaces this key after a password reset.
        if (mWithData.mWithDrawInfo != null
                && !TextUtils.isEmpty(mWithData.mWithDrawInfo.secrutyKey)) {
            param.cipherType = 1;
            param.payPwd = RsaUtils.encrypt(pwd, mWithData.mWithDrawInfo.secrutyKey);
        } else {
            param.cipherType = 0;
            param.payPwd = pwd;
        }
        WithDrawModel model = new WithDrawModel(mActivity.getContext());
        model.getWithDraw(param, new CommonResultHandler<WithDrawResult>() {

            @Override
            protected boolean onStart() {
                return mActivity.showNetProgress(null);
            }

            protected void onSuccess(int resultCode, WithDrawResult data, String resultMsg) {
                super.onSuccess(resultCode, data, resultMsg);
                // Responses that arrive after the fragment has left its activity are ignored,
                // since getString and the dialogs need an attached fragment.
                if (isAdded()) {
                    // A reset-required code opens the dialog with isCancel false, so it has no
                    // re-input button and cannot be cancelled, leaving a password reset as the
                    // only way on. Any other non-zero code allows re-entry. In both cases the
                    // server's data.msg is preferred over resultMsg when it is non-empty.
                    if (resultCode == CommonResultCode.NEED_RESET_MOBILE_PWD) {
                        if (data != null && !TextUtils.isEmpty(data.msg)) {
                            showDailog(data.msg, false);
                        } else {
                            showDailog(resultMsg, false);
                        }
                    } else if (resultCode != 0) {
                        if (data != null && !TextUtils.isEmpty(data.msg)) {
                            showDailog(data.msg, true);
                        } else {
                            showDailog(resultMsg, true);
                        }
                    } else {
                        JDRToast.makeText(mActivity.getContext(), resultMsg).show();
                        mActivity.dismissProgress();
                        // 提现成功
                        mActivity.finish();
                    }
                }
            }

            protected void onFailure(String resultMsg) {
                super.onFailure(resultMsg);
                JDRToast.makeText(mActivity.getContext(),
                        TextUtils.isEmpty(resultMsg) ? mActivity.getContext().getString(R.string.server_exception)
                                : resultMsg).show();
            }

            @Override
            protected void onFinish() {
                // Dismisses the progress here, which covers the dialog branches above that do not
                // dismiss it themselves.
                mActivity.dismissProgress();
            }

        });
    }

    /**
     * isCancel picks one of two dialog shapes. True adds a re-input button that only clears the
     * typed password. False makes the dialog non-cancelable and marks the forget-password intent
     * with is_reset_pwd.
     */
    private void showDailog(String msg, final boolean isCancel) {
        JDRDialog dialog = new JDRDialog(mActivity.getContext());
        dialog.setMsg(msg);
        if (isCancel) {
            dialog.setCancelButton(getString(R.string.re_input), new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (mSetPwdInput != null) {
                        mSetPwdInput.setText("");
                    }
                }
            });
        } else {
            dialog.setCancelable(false);
        }

        dialog.setOkButton(getString(R.string.forget_pwd), new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The typed password is cleared before leaving, so the field is empty when this
                // screen is shown again.
                if (mSetPwdInput != null) {
                    mSetPwdInput.setText("");
                }
                Intent setPwdIntent = new Intent(mActivity.getContext(), SetPasswordActivity.class);
                if (!isCancel) {
                    setPwdIntent.putExtra("is_reset_pwd", true);
                }
                // The activity is started through the host, so the result is handled by
                // WithDrawActivity.onActivityResult, whose REQUEST_CODE_SET_PWD case calls
                // refrashKey.
                mActivity.startActivityForResult(setPwdIntent,
                        WithDrawActivity.REQUEST_CODE_SET_PWD);
            }
        });

        dialog.show();
    }

}
