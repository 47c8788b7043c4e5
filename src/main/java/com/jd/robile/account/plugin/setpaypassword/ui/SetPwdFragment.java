/*
 * Screen where the user enters the new pay password. Tapping next runs two requests in order.
 * First getRsaKey fetches a key id and an RSA public key into the key and pubKey fields. Its
 * onFinish then calls requestSetPwd, which encrypts the password with pubKey and sends it with the
 * key id. The progress dialog stays open between the two calls and is closed by the second request
 * or by the guards. A zero result code shows the server message and finishes the host activity.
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
import com.jd.robile.account.plugin.setpaypassword.entity.SetPassWordResult;
import com.jd.robile.account.plugin.setpaypassword.model.SetPwdModel;
import com.jd.robile.account.plugin.setpaypassword.protocol.SetPassWordParam;
import com.jd.robile.account.plugin.util.RsaUtils;
import com.jd.robile.frame.util.TelUtil;
import com.jd.robile.plugin.widget.button.JDRButton;
import com.jd.robile.plugin.widget.input.JDRMobilePwdInput;
import com.jd.robile.plugin.widget.toast.JDRToast;

public class SetPwdFragment extends CommonFragment{

	private JDRMobilePwdInput mSetPwdInput;
	private JDRButton mNextBtn;
	public SetPwdData mData;
	private TextView mSetPayPwdTipTxt;
	private String key;
	private String pubKey;
	
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		// mData may be null here; the tip text check guards against that and picks the reset
		// wording only when isResetPwd is set.
		mData = (SetPwdData) mUIData;
		View view = inflater.inflate(R.layout.set_psd_fragment, container, false);
		mActivity.setSimpleTitle(getString(R.string.set_password_title));
		mSetPwdInput = (JDRMobilePwdInput) view.findViewById(R.id.set_pwd_input);
		mSetPwdInput.setPassword(true);
		
		mNextBtn = (JDRButton) view.findViewById(R.id.next_btn);
		mNextBtn.observer(mSetPwdInput);
		
		mSetPayPwdTipTxt = (TextView) view.findViewById(R.id.set_pwd_tip_txt);
		if (null != mData && mData.isResetPwd) {
			mSetPayPwdTipTxt.setText(getString(R.string.reset_pay_pwd_tip));
		} else {
			mSetPayPwdTipTxt.setText(getString(R.string.set_pay_pwd_tip));
		}
		
		mNextBtn.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				// 获取密钥
				getRsaKey();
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
	 * 获取密钥
	 */
	private void getRsaKey() { //加密获取密钥
		GetKeyParam param = new GetKeyParam();
		KeyModel model = new KeyModel(mActivity.getContext());
		model.getKey(param, new CommonResultHandler<KeyResult>() {
			
			@Override
			protected boolean onStart() {
				// Clearing the pair first means values from an earlier tap cannot reach
				// requestSetPwd if this request fails.
				key = null;
				pubKey = null;
				return mActivity.showNetProgress(null);
			}
			
			@Override
			protected void onSuccess(int resultCode, KeyResult data, String msg) {
				super.onSuccess(resultCode, data, msg);
				// isAdded skips the work once the fragment is detached; a missing key or public
				// key is reported as a failure with the server message.
				if(isAdded() && null != data){
					key = data.key;
					pubKey = data.pubKey;
				}
				if (isAdded() && (TextUtils.isEmpty(key) || TextUtils.isEmpty(pubKey))) {
					onFailure(msg);
				}
			}
			
			@Override
			protected void onFailure(String msg) {
				super.onFailure(msg);
				JDRToast.makeText(
						mActivity.getContext(), 
						TextUtils.isEmpty(msg) ? getString(R.string.server_exception) : msg)
						.show();
			}
			
			@Override
			protected void onFinish() {
				// The dialog is left open here so the set request continues under it; with no
				// network only the dialog is closed.
				if (RunningContext.checkNetWork()) {
					requestSetPwd();
				} else {
					mActivity.dismissProgress();
				}
			}
		});
	}
	
	/**
	 * 设置密码请求
	 */
	private void requestSetPwd() {
		String password = mSetPwdInput.getText().toString();
		SetPassWordParam param = new SetPassWordParam();
		// Checks the pair itself, so arriving here after a failed key request only closes the
		// dialog.
		if (TextUtils.isEmpty(key) || TextUtils.isEmpty(pubKey)) {
			mActivity.dismissProgress();
			return;
		}
		param.key = key;
		param.newPayPassword = RsaUtils.encrypt(password, pubKey);
		// Per the param's field notes, cipherType 1 marks the password as encrypted and opType 1
		// asks to set it.
		param.cipherType = 1;
		param.opType = 1;
		SetPwdModel model = new SetPwdModel(mActivity.getContext());
		model.setPassWord(param, new CommonResultHandler<SetPassWordResult>() {
			
			@Override
			protected boolean onStart() {
				return mActivity.showNetProgress(null);
			}
			
			@Override
			protected void onSuccess(int resultCode, SetPassWordResult data, String msg) {
				super.onSuccess(resultCode, data, msg);
				if (isAdded()) {
					// A non-zero code is shown the same way as a network failure; on zero the
					// server message is shown before the activity closes.
					if (resultCode != 0) {
						onFailure(msg);
					} else {
						JDRToast.makeText(mActivity.getContext(), msg).show();
						//结束当期界面
						mActivity.finish();
					}
				}
			}
			
			@Override
			protected void onFailure(String msg) {
				super.onFailure(msg);
				JDRToast.makeText(
						mActivity.getContext(), 
						TextUtils.isEmpty(msg) ? getString(R.string.server_exception) : msg)
						.show();
			}
			
			@Override
			protected void onFinish() {
				mActivity.dismissProgress();
			}
		});
		
	}

}
