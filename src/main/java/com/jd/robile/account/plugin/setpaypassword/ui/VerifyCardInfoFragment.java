/*
 * First step of setting a pay password, where the user confirms bank card number, ID number and
 * mobile, prefilled from mData. The next button starts getRsaKey, whose onFinish calls sendSMS.
 * sendSMS saves the inputs back into mData, encrypts them with the fetched public key and, on
 * result code 0, opens SetPwdVerifySMSCodeFragment. The other-card link opens
 * VerifySupporBankCardFragment, which writes mData.selectCardInfo, and setData shows that card as
 * the tip. One click listener serves both controls by switching on view id.
 */
package com.jd.robile.account.plugin.setpaypassword.ui;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.jd.robile.account.plugin.R;
import com.jd.robile.account.plugin.RunningContext;
import com.jd.robile.account.plugin.core.client.CommonResultHandler;
import com.jd.robile.account.plugin.core.common.CommonFragment;
import com.jd.robile.account.plugin.core.key.entity.KeyResult;
import com.jd.robile.account.plugin.core.key.model.KeyModel;
import com.jd.robile.account.plugin.core.key.protocol.GetKeyParam;
import com.jd.robile.account.plugin.setpaypassword.entity.SetPwdSendSMSResult;
import com.jd.robile.account.plugin.setpaypassword.model.SetPwdModel;
import com.jd.robile.account.plugin.setpaypassword.protocol.SetPwdSendSMSParam;
import com.jd.robile.account.plugin.util.RsaUtils;
import com.jd.robile.account.plugin.widget.BankCardInput;
import com.jd.robile.account.plugin.widget.IDCardInput;
import com.jd.robile.account.plugin.widget.PhoneInput;
import com.jd.robile.frame.util.ListUtil;
import com.jd.robile.frame.util.TelUtil;
import com.jd.robile.plugin.widget.button.JDRButton;
import com.jd.robile.plugin.widget.toast.JDRToast;

/**
 * @todo 验证身份
 * 
 */
public class VerifyCardInfoFragment extends CommonFragment {
    /**
     * Cast from mUIData in onCreateView. setData reads it, and sendSMS writes the typed values
     * back into the same fields that SetPwdVerifySMSCodeFragment reads for resend and
     * verification.
     */
    public SetPwdData mData;

    private BankCardInput mBankCardInput;
    private TextView mCardTipTxt;
    private TextView mOtherBankCardTxt;

    private JDRButton mNextBtn;

    private IDCardInput mIDNumberEdit;
    private PhoneInput mMobileEdit;
    
    
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
            Bundle savedInstanceState) {
        mData = (SetPwdData) mUIData;
        mActivity.setSimpleTitle(getString(R.string.verify_people_title));

        View view = inflater.inflate(R.layout.verify_bankcard_info_fragment,
                container, false);

        mCardTipTxt = (TextView) view.findViewById(R.id.input_bankcard_tip_txt);
        mBankCardInput = (BankCardInput) view.findViewById(R.id.bankcard_input);
        mNextBtn = (JDRButton) view.findViewById(R.id.next_btn);

        mOtherBankCardTxt = (TextView) view
                .findViewById(R.id.other_bankcard_txt);
        mIDNumberEdit = (IDCardInput) view.findViewById(R.id.id_number_edit);
        mOtherBankCardTxt.setOnClickListener(mOnlickListener);
        
        mMobileEdit = (PhoneInput) view
                .findViewById(R.id.mobile_edit);
        
        mNextBtn.observer(mBankCardInput);
        mNextBtn.observer(mIDNumberEdit);
        mNextBtn.observer(mMobileEdit);
        // This listener is shared with the other-card link, and it tells the two apart by view id.
        mNextBtn.setOnClickListener(mOnlickListener);
        view.findViewById(R.id.service_tel_txt).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                TelUtil.dial(mActivity.getContext(), getString(R.string.server_tell));
            }
        });
        // Runs last because it writes into the inputs and the tip text, which must already be
        // bound.
        setData();
        return view;
    }
    
    
    /**
     * Copies each non-empty saved value into its input and does nothing when mData is null. When
     * the card list is non-empty and no card is chosen yet, the first card becomes selectCardInfo.
     * The tip is set only when the selected card is not null.
     */
    private void setData(){
        if(mData != null){
            if(!TextUtils.isEmpty(mData.cardNum))
                mBankCardInput.setText(mData.cardNum);//银行卡
            if(!TextUtils.isEmpty(mData.idCard))
                mIDNumberEdit.setText(mData.idCard);//证件号
            if(!TextUtils.isEmpty(mData.mobile))
                mMobileEdit.setText(mData.mobile);//手机号码
            if(!ListUtil.isEmpty(mData.cardVoList)){
                //银行卡列表
                if(mData.selectCardInfo ==null )
                    mData.selectCardInfo = mData.cardVoList.get(0);
                if(mData.selectCardInfo != null)
                    //卡类型-卡种类-卡后4位
                    mCardTipTxt.setText(getString(R.string.verify_card_tip,
                            mData.selectCardInfo.bankName + mData.selectCardInfo.cardType,
                            mData.selectCardInfo.cardTailNo));
                
            }
            
        }
    }
    
    /**
     * 点击按钮事件监听
     */
    private View.OnClickListener mOnlickListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            switch (v.getId()) {
            case R.id.next_btn:
                // Starts the key-then-send chain, and the inputs are read only later, in sendSMS.
                getRsaKey();
                break;
            case R.id.other_bankcard_txt:
                mActivity.startFragment(new VerifySupporBankCardFragment());
                break;
            default:
                break;
            }
        }
    };
    
    /**
     * Reset to null in getRsaKey's onStart and set only by its onSuccess, so an empty or failed
     * key response leaves them null for sendSMS to reject.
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
                // With a null data both fields stay null.
                if(isAdded() && data != null ){
                    key = data.key;
                    pubKey = data.pubKey;
                }
            };
            
            @Override
            protected void onFailure(String msg) {
                super.onFailure(msg);
                JDRToast.makeText(mActivity.getContext(), TextUtils.isEmpty(msg)?mActivity.getContext().getString(R.string.server_exception):msg).show();
            }
            
            @Override
            protected void onFinish() {
                // Without a network connection, or once the user has left this screen, the
                // progress from this request is dismissed here because no send follows.
                if(isAdded() && RunningContext.checkNetWork()){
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
        // The inputs are stored in mData before the key check, so they are kept even when the
        // check below stops the send.
        mData.cardNum = mBankCardInput.getBankCardNumber();
        mData.idCard = mIDNumberEdit.getIdCard();
        mData.mobile = mMobileEdit.getPhoneNumber();
        // An empty key or pubKey means the key step failed, so the progress from getRsaKey is
        // closed here because no request follows.
        if(TextUtils.isEmpty(key) || TextUtils.isEmpty(pubKey)){
            //公钥获取失败
            mActivity.dismissProgress();
            JDRToast.makeText(mActivity.getContext(), getString(R.string.server_exception)).show();
            return;
        }
        SetPwdSendSMSParam param = new SetPwdSendSMSParam();
        param.cipherType = 1;
        // Example: card "1234", ID "5678" and mobile "9012" become "1234|5678|9012" before RSA
        // encryption with pubKey.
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
                    // A non-zero code goes through onFailure, so it shows the same toast as a
                    // network failure.
                    if(code != 0 )
                        onFailure(msg);
                    else{
                        // The flow moves on only on code 0, and the new fragment starts its code
                        // countdown as soon as its view is built.
                        mActivity.startFragment(new SetPwdVerifySMSCodeFragment());
                    }
                }
            };
            
            @Override
            protected void onFailure(String msg) {
                super.onFailure(msg);
                JDRToast.makeText(mActivity.getContext(), TextUtils.isEmpty(msg)?mActivity.getContext().getString(R.string.server_exception):msg).show();
            }
            
            @Override
            protected void onFinish() {
                // Closes the progress after success or failure alike, ending the chain that
                // getRsaKey opened.
                mActivity.dismissProgress();
            };
        });
    }
}
