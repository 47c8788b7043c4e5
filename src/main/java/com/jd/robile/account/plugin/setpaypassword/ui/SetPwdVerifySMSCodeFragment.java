/*
 * Second step of setting a pay password, where the user types the SMS code and can either resend
 * it or verify it. onCreateView binds the code input and calls its start() at once. The widget's
 * own send button triggers a resend, and the next button triggers verification. A resend first
 * fetches an RSA key through getRsaKey, whose onFinish hands over to sendSMS; sendSMS encrypts the
 * card number, ID number and mobile from mData. Verification posts the typed code with
 * mData.mobile and, on result code 0, opens SetPwdFragment. Each request shows progress in its
 * onStart, and the progress is dismissed when the chain ends.
 */
package com.jd.robile.account.plugin.setpaypassword.ui;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.jd.robile.account.plugin.R;
import com.jd.robile.account.plugin.RunningContext;
import com.jd.robile.account.plugin.core.client.CommonResultHandler;
import com.jd.robile.account.plugin.core.common.CommonFragment;
import com.jd.robile.account.plugin.core.key.entity.KeyResult;
import com.jd.robile.account.plugin.core.key.model.KeyModel;
import com.jd.robile.account.plugin.core.key.protocol.GetKeyParam;
import com.jd.robile.account.plugin.setpaypassword.entity.SetPwdSendSMSResult;
import com.jd.robile.account.plugin.setpaypassword.entity.SetPwdVerifySMSResult;
import com.jd.robile.account.plugin.setpaypassword.model.SetPwdModel;
import com.jd.robile.account.plugin.setpaypassword.protocol.SetPwdSendSMSParam;
import com.jd.robile.account.plugin.setpaypassword.protocol.SetPwdVerifySMSParam;
import com.jd.robile.account.plugin.util.RsaUtils;
import com.jd.robile.frame.util.TelUtil;
import com.jd.robile.plugin.widget.button.JDRButton;
import com.jd.robile.plugin.widget.input.JDRXInput;
import com.jd.robile.plugin.widget.input.sms.JDRSmsCheckCodeInput;
import com.jd.robile.plugin.widget.toast.JDRToast;

/**
 * @todo 输入验证码
 *
 */
public class SetPwdVerifySMSCodeFragment extends CommonFragment{
    /**
     * Form data for the flow, cast from mUIData in onCreateView and null before that. A resend
     * reads cardNum, idCard and mobile from it, and verification reads only mobile.
     */
    public SetPwdData mData;
    private JDRButton mNextBtn;
    private JDRButton mReSendBtn;
    
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
            Bundle savedInstanceState) {
        mData = (SetPwdData) mUIData;
        View view =inflater.inflate(R.layout.verify_sms_fragment, container, false);
        
        mSmsCheckCode = (JDRSmsCheckCodeInput) view.findViewById(R.id.sms_check_code_edit);
        mNextBtn= (JDRButton) view.findViewById(R.id.next_btn);
        
        mSmsCheckCode.setMessage("");
        // The resend button belongs to the SMS input widget, not to this layout, so it is fetched
        // from the widget.
        mReSendBtn = mSmsCheckCode.getSMSSendBtn();
        mCodeEdit = mSmsCheckCode.getCheckCodeEdit();
        mCodeEdit.setKeepleft(true);
        mCodeEdit.setKeyText("");
        // Called as soon as the view is built, because VerifyCardInfoFragment opens this screen
        // only after its own send succeeded; sendSMS calls start() again after each successful
        // resend.
        mSmsCheckCode.start();
        
        mNextBtn.observer(mSmsCheckCode.getCheckCodeEdit());
        
        //重新发送验证码 
        mReSendBtn.setOnClickListener(mOnclickListener);
        //验证验证码
        mNextBtn.setOnClickListener(mNextOnclickListener);
        view.findViewById(R.id.service_tel_txt).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                TelUtil.dial(mActivity.getContext(), getString(R.string.server_tell));
            }
        });
        return view;
    }
    /**
     * 开始验证短信
     */
    private View.OnClickListener mNextOnclickListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            verifySMSCode();
        }
    };
    
    /**
     * 重新发送短信
     */
    private View.OnClickListener mOnclickListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            getRsaKey();//调用获取公钥接口
        }
    };
    /**
     * Filled only by getRsaKey's onSuccess and reset to null in its onStart, so a failed or empty
     * key response leaves both null and sendSMS stops with a toast.
     */
    private String key;
    private String pubKey;
    /**
     * 获取RSA公钥
     */
    private void getRsaKey(){
        GetKeyParam param = new GetKeyParam();
        KeyModel keyModel = new KeyModel(this.mActivity.getContext());
        keyModel.getKey(param, new CommonResultHandler<KeyResult>() {
            protected boolean onStart() {
                key = null;
                pubKey = null;
                return mActivity.showNetProgress(null);
            };
            
            @Override
            protected void onSuccess(int code, KeyResult data, String msg) {
                super.onSuccess(code, data, msg);
                // A null data or a detached fragment leaves both fields null, and onFinish then
                // lets sendSMS reject the send.
                if(isAdded() && data != null ){
                    key = data.key;
                    pubKey = data.pubKey;
                }
            };
            
            @Override
            protected void onFailure(String msg) {
                super.onFailure(msg);
                JDRToast.makeText(mActivity.getContext(), TextUtils.isEmpty(msg)?getString(R.string.server_exception):msg).show();
            }
            
            @Override
            protected void onFinish() {
                // onFinish runs the send step whether onSuccess or onFailure ran before it, and
                // sendSMS checks the key fields itself. Without network the progress from onStart
                // is dismissed here because no second request follows.
                if(RunningContext.checkNetWork()){
                    sendSMS();    
                }else{
                    mActivity.dismissProgress();
                }
                
            };
        });
    }
    
    
    /**
     * 发送短信
     */
    private void sendSMS(){
        // An empty key or pubKey means the key step failed, so the progress left open by getRsaKey
        // is closed here before returning.
        if(TextUtils.isEmpty(key) || TextUtils.isEmpty(pubKey)){
            //公钥获取失败
            mActivity.dismissProgress();
            JDRToast.makeText(mActivity.getContext(), getString(R.string.server_exception)).show();
            return;
        }
        SetPwdSendSMSParam param = new SetPwdSendSMSParam();
        param.cipherType = 1;
        // Example: cardNum "1234", idCard "5678" and mobile "9012" give the plaintext
        // "1234|5678|9012", which is encrypted with pubKey; key is sent alongside it in clear.
        param.cardCert = RsaUtils.encrypt(mData.cardNum + "|" + mData.idCard + "|" + mData.mobile, pubKey);
        param.key = key;
        SetPwdModel setPwdModel = new SetPwdModel(mActivity.getContext());
        setPwdModel.sendSMSCode(param, new CommonResultHandler<SetPwdSendSMSResult>() {
            protected boolean onStart() {
                return mActivity.showNetProgress(null);
            };
            @Override
            protected void onSuccess(int code, SetPwdSendSMSResult data, String msg) {
                super.onSuccess(code, data, msg);
                if(isAdded()){
                    // A non-zero code is treated as an error and routed to onFailure, so the same
                    // toast shows with the server message or the default text.
                    if(code != 0 )
                        onFailure(msg);
                    else{
                        // Only a successful resend restarts the input's countdown.
                        mSmsCheckCode.start();
                    }
                }
            };
            
            @Override
            protected void onFailure(String msg) {
                super.onFailure(msg);
                JDRToast.makeText(mActivity.getContext(), TextUtils.isEmpty(msg)?getString(R.string.server_exception):msg).show();
            }
            
            @Override
            protected void onFinish() {
                // Runs after success or failure alike, so it closes the progress that this chain
                // left open.
                mActivity.dismissProgress();
            };
        });
    }
    
    
    /**
     * Sends the typed code with mData.mobile and needs no key step. On code 0 the flow moves to
     * SetPwdFragment; a non-zero code or a failure shows a toast and the user stays on this
     * screen.
     */
    private void verifySMSCode(){
        SetPwdVerifySMSParam param = new SetPwdVerifySMSParam();
        param.verifyCode = mSmsCheckCode.getCheckCodeEdit().getText();
        param.phone = mData.mobile;
        SetPwdModel setPwdModel = new SetPwdModel(mActivity.getContext());
        setPwdModel.verifySMSCode(param, new CommonResultHandler<SetPwdVerifySMSResult>() {
            protected boolean onStart() {
                return mActivity.showNetProgress(null);
            };
            @Override
            protected void onSuccess(int code, SetPwdVerifySMSResult data, String msg) {
                super.onSuccess(code, data, msg);
                if(isAdded()){
                    if(code != 0 )
                        onFailure(msg);
                    else{
                        mActivity.startFragment(new SetPwdFragment());
                    }
                }
            };
            
            @Override
            protected void onFailure(String msg) {
                super.onFailure(msg);
                JDRToast.makeText(mActivity.getContext(), TextUtils.isEmpty(msg)?getString(R.string.server_exception):msg).show();
            }
            
            @Override
            protected void onFinish() {
                mActivity.dismissProgress();
            };
        });
    }
    
    /**
     * These are assigned in onCreateView, and the click handlers and sendSMS use them, so those
     * handlers rely on onCreateView having run.
     */
    private JDRXInput mCodeEdit;
    private JDRSmsCheckCodeInput mSmsCheckCode;
    
    
}
