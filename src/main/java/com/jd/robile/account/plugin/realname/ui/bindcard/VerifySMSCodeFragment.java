/*
 * Drives the SMS step of the real-name and bind-card flows. Each resend or next click first
 * fetches a fresh key id and public key, and only then builds a request from the card details held
 * on the shared RealNameUIData. The card number, the mobile number and, for real name, the ID
 * number are joined with "|" and RSA-encrypted; credit cards also carry CVV and expiry. A send
 * stores verifyReqId or the whole VerifyResult on the shared data, and the verify call reads them
 * back, so the ids it carries come from the last good send. A good verify either opens password
 * setup or finishes the activity with the encrypted card number.
 */
package com.jd.robile.account.plugin.realname.ui.bindcard;

import android.content.Intent;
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
import com.jd.robile.account.plugin.realname.entity.ActionType;
import com.jd.robile.account.plugin.realname.entity.CardType;
import com.jd.robile.account.plugin.realname.entity.RealNameSendSMSResult;
import com.jd.robile.account.plugin.realname.entity.VerifyResult;
import com.jd.robile.account.plugin.realname.entity.VerifySMSCodeResult;
import com.jd.robile.account.plugin.realname.model.BindCardModel;
import com.jd.robile.account.plugin.realname.model.RealNameModel;
import com.jd.robile.account.plugin.realname.protocol.SendVerifyCodeParam;
import com.jd.robile.account.plugin.realname.protocol.VerifySMSCodeParam;
import com.jd.robile.account.plugin.realname.protocol.bindcard.BindSendVerifyCodeParam;
import com.jd.robile.account.plugin.realname.protocol.bindcard.BindVerifySMSCodeParam;
import com.jd.robile.account.plugin.realname.protocol.realname.RealSendVerifyCodeParam;
import com.jd.robile.account.plugin.realname.protocol.realname.RealVerifySMSCodeParam;
import com.jd.robile.account.plugin.realname.ui.RealNameUIData;
import com.jd.robile.account.plugin.setpaypassword.ui.SetPasswordActivity;
import com.jd.robile.account.plugin.util.RsaUtils;
import com.jd.robile.frame.util.TelUtil;
import com.jd.robile.plugin.widget.button.JDRButton;
import com.jd.robile.plugin.widget.input.JDRXInput;
import com.jd.robile.plugin.widget.input.sms.JDRSmsCheckCodeInput;
import com.jd.robile.plugin.widget.toast.JDRToast;

public class VerifySMSCodeFragment extends CommonFragment {
	/**
	 * Intent extra key under which a good verify returns the encrypted card number to the host
	 * activity.
	 */
	public static final String EXT_BANKCARD_CODE = "EXT_BANKCARD_CODE";

	private JDRSmsCheckCodeInput mSmsCheckCode;
	private RealNameUIData mRealNameUIData;
	// tag:是否要重新计时了
	private boolean isNewPage = false;
    /**
     * Both hold the result of the latest key request; getRsaKey clears them on start, so a failed
     * request leaves them null and onFinish then sends nothing.
     */
    private String key;
    private String pubKey;

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		View view = inflater.inflate(R.layout.verify_sms_fragment, container, false);
		this.mRealNameUIData = (RealNameUIData) mUIData;
		mSmsCheckCode = (JDRSmsCheckCodeInput) view.findViewById(R.id.sms_check_code_edit);
		mSmsCheckCode.setMessage("");
		view.findViewById(R.id.input_bankcard_info).setVisibility(View.VISIBLE);
		mNextBtn = (JDRButton) view.findViewById(R.id.next_btn);
		// The resend button and the code input belong to the composite SMS widget rather than to
		// this layout.
		mReSendBtn = mSmsCheckCode.getSMSSendBtn();
		mCodeEdit = mSmsCheckCode.getCheckCodeEdit();
		// 确保重新获取验证码之后输入框的提示消失
		mCodeEdit.setKeepleft(true);
		mCodeEdit.setKeyText("");
		// 重新计时模式
		if (!isNewPage) {
			// isNewPage is an instance field, so the countdown starts only on the first view
			// creation; a view rebuilt for the same fragment does not restart it.
			mSmsCheckCode.start();
			isNewPage= true;
		}

		mReSendBtn.setOnClickListener(mResendOnclickListener);
		mNextBtn.observer(mCodeEdit);
		mNextBtn.setOnClickListener(mNextListener);

		view.findViewById(R.id.service_tel_txt).setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				TelUtil.dial(mActivity.getContext(), getString(R.string.server_tell));
			}
		});

		return view;
	}
	
	private View.OnClickListener mResendOnclickListener = new View.OnClickListener() {
		
		@Override
		public void onClick(View v) {
            // The countdown restarts at once on click, before the key request or the resend
            // request has succeeded.
            mSmsCheckCode.start();
            getRsaKey(false);
		}
	};
	
	private View.OnClickListener mNextListener = new View.OnClickListener() {
		
		@Override
		public void onClick(View v) {
		    // Verification also starts with a fresh key request; the typed code is read later, in
		    // verifyDispatch.
		    getRsaKey(true);
		}
	};

	/**
	 * Assigned in onCreateView; the listeners above read them only from clicks, which need the
	 * view to exist.
	 */
	private JDRButton mNextBtn = null;
	private JDRButton mReSendBtn = null;
	private JDRXInput mCodeEdit = null;

    /**
     * isVerify picks the next step in onFinish: true runs verifyDispatch and false runs
     * reSendDispatch. The progress shown here stays up while dispatching, and the dispatched
     * request's onFinish or showEncryptFailure closes it.
     */
    private void getRsaKey(final boolean isVerify) {
        final GetKeyParam param = new GetKeyParam();
        KeyModel model = new KeyModel(mActivity.getContext());
        model.getKey(param, new CommonResultHandler<KeyResult>() {

            @Override
            protected boolean onStart() {
                // Cleared first so values from an earlier request are never reused if this one
                // fails.
                key = null;
                pubKey = null;
                return mActivity.showNetProgress(null);
            }

            @Override
            protected void onSuccess(int resultCode, KeyResult data, String message) {
                super.onSuccess(resultCode, data, message);
                // Values are kept only while the fragment is attached; otherwise they stay null
                // and onFinish just closes the progress.
                if (isAdded() && data != null) {
                    key = data.key;
                    pubKey = data.pubKey;
                }
            }

            @Override
            protected void onFailure(String message) {
                super.onFailure(message);
                JDRToast.makeText(
                        mActivity.getContext(),
                        TextUtils.isEmpty(message) ? getString(R.string.server_exception)
                                : message).show();
            }

            @Override
            protected void onFinish() {
                // Card data is sent only under a key from this request, never in clear.
                if (!TextUtils.isEmpty(key) && !TextUtils.isEmpty(pubKey) && RunningContext.checkNetWork()) {
                    if (isVerify) {
                        verifyDispatch();
                    } else {
                        reSendDispatch();
                    }
                } else {
                    // Reached on a failed key request, an empty key or public key, or no network;
                    // nothing is sent and only the progress is closed.
                    mActivity.dismissProgress();
                }
            }
        });
    }
    
    /**
     * Mutates and returns the same param: with a key it sets cipherType 1, attaches the key id and
     * replaces encryptData with its RSA ciphertext. Without a key it sets cipherType 0 and leaves
     * the plain text. It returns null when encryption throws, and callers turn that into
     * showEncryptFailure.
     */
    private SendVerifyCodeParam makeSendRsaData(SendVerifyCodeParam param){
        if (param == null) {
            return new SendVerifyCodeParam();
        }
        
        // Read before the write below, because the ciphertext goes into the same field.
        String rawData = param.encryptData;
        if (!TextUtils.isEmpty(key)&&!TextUtils.isEmpty(pubKey)) {
            param.cipherType = 1;
            param.key = key;
            try {
                param.encryptData = RsaUtils.encrypt(rawData, pubKey);
            } catch (Exception e) {
                return null;
            }
        }else{
            param.cipherType = 0;
        }
        
        return param;
    }
    
    private void reSendDispatch(){
        SendVerifyCodeParam param = new SendVerifyCodeParam();
		param.bankCode = mRealNameUIData.mAddCardBin.bankCode;
		param.cardType = mRealNameUIData.mAddCardBin.cardType;
		param.name = mRealNameUIData.mUserName;
		// Only credit cards carry CVV and expiry; for other card types these fields are left
		// unset.
		if (param.cardType == CardType.CREDIT_CARD_TYPE) {
			param.cvv2 = mRealNameUIData.mCvv;
			param.expYear = mRealNameUIData.mExpYear;
			param.expMonth = mRealNameUIData.mExpMonth;
		}
		if (mRealNameUIData.type == ActionType.REALNAME_TYPE) {
			param.encryptData = mRealNameUIData.mAddCardBin.cardNo + "|" 
			        + mRealNameUIData.mMobileNum + "|" + mRealNameUIData.mIdNumber;
			SendVerifyCodeParam body = makeSendRsaData(param);
			if (body == null) {
				showEncryptFailure();
				return;
			}
			sendRealNameSMSCode(body);
		} else if (mRealNameUIData.type == ActionType.BINDCARD_TYPE) {
			param.encryptData = mRealNameUIData.mAddCardBin.cardNo + "|" + mRealNameUIData.mMobileNum;
			SendVerifyCodeParam body = makeSendRsaData(param);
			if (body == null) {
				showEncryptFailure();
				return;
			}
			sendBindCardSMSCode(body);
		}
    }
    
    /**
     * Follows reSendDispatch but also sends the typed code and the ids saved by the earlier send:
     * verifyReqId for real name, or applyInfoId, aucReqId and token from mVerifyResult for bind
     * card.
     */
    private void verifyDispatch(){
        VerifySMSCodeParam param = new VerifySMSCodeParam();
		param.bankCode = mRealNameUIData.mAddCardBin.bankCode;
		param.cardType = mRealNameUIData.mAddCardBin.cardType;
		param.name = mRealNameUIData.mUserName;
		// Placeholder only; makeVerifyRsaData sets the final cipher type from the key fields.
		param.cipherType = 0;
		if (param.cardType == CardType.CREDIT_CARD_TYPE) {
			param.cvv2 = mRealNameUIData.mCvv;
			param.expYear = mRealNameUIData.mExpYear;
			param.expMonth = mRealNameUIData.mExpMonth;
		}
		param.verifyCode = mCodeEdit.getText();
		if (mRealNameUIData.type == ActionType.REALNAME_TYPE) {
			param.encryptData = mRealNameUIData.mAddCardBin.cardNo + "|"
					+ mRealNameUIData.mMobileNum + "|" + mRealNameUIData.mIdNumber;
			param.verifyReqId = mRealNameUIData.mVerifyReqId;
			VerifySMSCodeParam body = makeVerifyRsaData(param);
			if (body == null) {
				showEncryptFailure();
				return;
			}
			realNameVerifySMSCode(body);
		} else if (mRealNameUIData.type == ActionType.BINDCARD_TYPE) {
			param.encryptData = mRealNameUIData.mAddCardBin.cardNo + "|" + mRealNameUIData.mMobileNum;
			// If no bind-card send has succeeded yet, mVerifyResult is null and the three ids go
			// out unset.
			if (mRealNameUIData.mVerifyResult != null) {
				param.applyInfoId = mRealNameUIData.mVerifyResult.applyInfoId;
				param.aucReqId = mRealNameUIData.mVerifyResult.aucReqId;
				param.token = mRealNameUIData.mVerifyResult.token;
			}
			VerifySMSCodeParam body = makeVerifyRsaData(param);
			if (body == null) {
				showEncryptFailure();
				return;
			}
			bindCardVerifySMSCode(body);
		}
    }
    
    /**
     * Closes the progress still open from getRsaKey, because no request handler will run to close
     * it.
     */
    private void showEncryptFailure() {
        mActivity.dismissProgress();
        JDRToast.makeText(mActivity.getContext(), getString(R.string.server_exception)).show();
    }

    /**
     * Same steps and null result as makeSendRsaData, applied to the verify request type.
     */
    private VerifySMSCodeParam makeVerifyRsaData(VerifySMSCodeParam param){
        if (param == null) {
            return new VerifySMSCodeParam();
        }
        
        String rawData = param.encryptData;
        if (!TextUtils.isEmpty(key)&&!TextUtils.isEmpty(pubKey)) {
            param.cipherType = 1;
            param.key = key;
            try {
                param.encryptData = RsaUtils.encrypt(rawData, pubKey);
            } catch (Exception e) {
                return null;
            }
        }else{
            param.cipherType = 0;
        }
        return param;
    }

	/**
	 * Asks the real-name service to send the SMS; on success only verifyReqId is stored, and the
	 * page stays open for code entry.
	 */
	private void sendRealNameSMSCode(SendVerifyCodeParam param) {
		new RealNameModel(mActivity.getContext()).sendVerifyCode(new RealSendVerifyCodeParam(param),
		        new CommonResultHandler<RealNameSendSMSResult>() {

			        @Override
			        protected boolean onStart() {
				        return mActivity.showNetProgress(null);
			        }

			        @Override
			        protected void onSuccess(int resultCode, RealNameSendSMSResult data, String message) {
				        super.onSuccess(resultCode, data, message);
				        if (isAdded()) {
					        if (resultCode == 0  && data != null) {
						        // Kept on the shared data so that verifyDispatch can send it back
						        // with the code.
						        mRealNameUIData.mVerifyReqId = data.verifyReqId;
					        } else {
						        // A nonzero code or a null body goes through the same toast path
						        // as a network failure.
						        onFailure(message);
					        }
				        }
			        }

			        @Override
			        protected void onFailure(String message) {
				        super.onFailure(message);
				        JDRToast.makeText(
				                mActivity.getContext(),
				                TextUtils.isEmpty(message) ? getString(R.string.server_exception) : message)
				                .show();
			        }

			        @Override
			        protected void onFinish() {
				        mActivity.dismissProgress();
			        }
		        });
	}

	/**
	 * A good real-name verify reads isSetPayPwd on the shared data to choose the next screen.
	 */
	private void realNameVerifySMSCode(VerifySMSCodeParam param) {
		new RealNameModel(mActivity.getContext()).verifySMSCode(new RealVerifySMSCodeParam(param),
		        new CommonResultHandler<VerifySMSCodeResult>() {

			        @Override
			        protected boolean onStart() {
				        return mActivity.showNetProgress(null);
			        }

			        @Override
			        protected void onSuccess(int resultCode, VerifySMSCodeResult data, String message) {
				        super.onSuccess(resultCode, data, message);
				        if (isAdded()) {
					        if (resultCode == 0  && data != null) {
						        // With isSetPayPwd set, the flow goes on to password setup and the
						        // result comes back under SETPAYPWD_REQUESTCODE; the activity is
						        // not finished here.
						        if(mRealNameUIData.isSetPayPwd){
						        	Intent intent = new Intent(mActivity.getContext(), SetPasswordActivity.class);
						        	intent.putExtra("from_realname_set_Pwd", true);
						        	mActivity.startActivityForResult(intent, BindCardActivity.SETPAYPWD_REQUESTCODE);
						        }else{
						        	if (mRealNameUIData.mJRId != null) {// started by authorization
						        		// The authorization callback receives mJRId before the
						        		// activity finishes with the encrypted card number.
						        		RunningContext.getAuthInfo().authFinishCallBack.onFinish(mRealNameUIData.mJRId);
						        	}
						        	Intent intent = new Intent();
						        	intent.putExtra(EXT_BANKCARD_CODE, data.encrptCardNo);
						        	mActivity.finish(intent);
						        }
					        } else {
						        onFailure(message);
					        }
				        }
			        }

			        @Override
			        protected void onFailure(String message) {
				        super.onFailure(message);
				        JDRToast.makeText(
				                mActivity.getContext(),
				                TextUtils.isEmpty(message) ? getString(R.string.server_exception) : message)
				                .show();
			        }

			        @Override
			        protected void onFinish() {
				        mActivity.dismissProgress();
			        }
		        });
	}

	/**
	 * Bind-card send; unlike the real-name send, it keeps the whole VerifyResult rather than a
	 * single id.
	 */
	private void sendBindCardSMSCode(SendVerifyCodeParam param) {
		new BindCardModel(mActivity.getContext()).sendVerifyCode(new BindSendVerifyCodeParam(param),
		        new CommonResultHandler<VerifyResult>() {

			        @Override
			        protected boolean onStart() {
				        return mActivity.showNetProgress(null);
			        }

			        @Override
			        protected void onSuccess(int resultCode, VerifyResult data, String message) {
				        super.onSuccess(resultCode, data, message);
				        if (isAdded()) {
					        if (resultCode == 0  && data != null) {
						        // verifyDispatch later reads applyInfoId, aucReqId and token from
						        // this stored result.
						        mRealNameUIData.mVerifyResult = data;
					        } else {
						        onFailure(message);
					        }
				        }
			        }

			        @Override
			        protected void onFailure(String message) {
				        super.onFailure(message);
				        JDRToast.makeText(
				                mActivity.getContext(),
				                TextUtils.isEmpty(message) ? getString(R.string.server_exception) : message)
				                .show();
			        }

			        @Override
			        protected void onFinish() {
				        mActivity.dismissProgress();
			        }
		        });
	}

	/**
	 * Bind-card verify; a good result returns the encrypted card number at once.
	 */
	private void bindCardVerifySMSCode(VerifySMSCodeParam param) {
		new BindCardModel(mActivity.getContext()).verifySMSCode(new BindVerifySMSCodeParam(param),
		        new CommonResultHandler<VerifySMSCodeResult>() {

			        @Override
			        protected boolean onStart() {
				        return mActivity.showNetProgress(null);
			        }

			        @Override
			        protected void onSuccess(int resultCode, VerifySMSCodeResult data, String message) {
				        super.onSuccess(resultCode, data, message);
				        if (isAdded()) {
					        // Bind card skips the password and authorization branches and finishes
					        // straight away.
					        if (resultCode == 0  && data != null) {
								Intent intent = new Intent();
								intent.putExtra(EXT_BANKCARD_CODE, data.encrptCardNo);
					        	mActivity.finish(intent);
					        } else {
						        onFailure(message);
					        }
				        }
			        }

			        @Override
			        protected void onFailure(String message) {
				        super.onFailure(message);
				        JDRToast.makeText(
				                mActivity.getContext(),
				                TextUtils.isEmpty(message) ? getString(R.string.server_exception) : message)
				                .show();
			        }

			        @Override
			        protected void onFinish() {
				        // Runs after success or failure, closing the progress that this request or
				        // getRsaKey opened.
				        mActivity.dismissProgress();
			        }
		        });
	}
}
