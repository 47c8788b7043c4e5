/*
 * Entry screen for setting the pay password. onCreate reads two intent flags into the shared
 * SetPwdData. When the user comes from real-name verification it opens SetPwdFragment at once;
 * otherwise load fetches the index data. On a successful index response the card list and key are
 * stored in SetPwdData and VerifyCardInfoFragment is shown, so later fragments read them from
 * there.
 */
package com.jd.robile.account.plugin.setpaypassword.ui;

import android.os.Bundle;
import android.text.TextUtils;

import com.jd.robile.account.plugin.R;
import com.jd.robile.account.plugin.core.client.CommonResultHandler;
import com.jd.robile.account.plugin.core.common.CommonActivity;
import com.jd.robile.account.plugin.setpaypassword.entity.SetPwdIndexResult;
import com.jd.robile.account.plugin.setpaypassword.model.SetPwdModel;
import com.jd.robile.account.plugin.setpaypassword.protocol.SetPwdIndexParam;
import com.jd.robile.frame.UIData;
import com.jd.robile.plugin.PluginActivity;
import com.jd.robile.plugin.widget.toast.JDRToast;

/**
 * 密码设置入口
 */
public class SetPasswordActivity extends CommonActivity {
	/** 是否来源与实名认证结果页 */
	public static final String FROM_REALNAME_EXTRA = "from_realname_set_Pwd";
	/** 密码重置页面 */
	public static final String RESET_PWD_EXTRA = "is_reset_pwd";
	public SetPwdData mData;
	@Override
	public void onCreate(PluginActivity hostActivity, Bundle saveStateInstance) {
		super.onCreate(hostActivity, saveStateInstance);
		setContentViewAndTitle(
				R.layout.common_activity, 
				getHostActivity().getString(R.string.set_password_title));
		
		// The cast relies on mUIData being the SetPwdData that createUIData returns.
		mData = (SetPwdData) mUIData;
		mData.isFromRealName = getIntent().getBooleanExtra(FROM_REALNAME_EXTRA, false);
		mData.isResetPwd = getIntent().getBooleanExtra(RESET_PWD_EXTRA, false);
		// The real-name flow skips the card list request entirely, so cardVoList and secrutyKey
		// stay null in that case.
		if (mData.isFromRealName) { //从实名验证页跳转
			this.startFirstFragment(new SetPwdFragment());
		} else {
			load();
		}
	}
	
	@Override
	public UIData createUIData() {
		return new SetPwdData();
	}
	
	@Override
	public void load() {
		super.load();
		
		// start model
		SetPwdIndexParam param = new SetPwdIndexParam();
		SetPwdModel model = new SetPwdModel(getHostActivity());
		model.getSetPwdIndexInfo(param,
				new CommonResultHandler<SetPwdIndexResult>() {

					@Override
					protected boolean onStart() {
						return showNetProgress(null);
					}

					@Override
					protected void onSuccess(int resultCode, SetPwdIndexResult data,
							String msg) {
						super.onSuccess(resultCode, data, msg);

						// A zero code with null data counts as a failure and is reported through
						// onFailure with the server message.
						if (resultCode == 0 && data != null) {
							mData.cardVoList = data.cardVoList;
							mData.secrutyKey = data.secrutyKey;
							//用户信息
							startFirstFragment(new VerifyCardInfoFragment());
						} else {
							onFailure(msg);
						}
					}

					@Override
					protected void onFailure(String msg) {
						super.onFailure(msg);
						// An empty message falls back to the generic server error string.
						JDRToast.makeText(
								getContext(), 
								TextUtils.isEmpty(msg) ? getString(R.string.server_exception) : msg)
								.show();
					}

					@Override
					protected void onFinish() {
						// Closes the progress dialog that onStart opened.
						dismissProgress();
					}});
	}
}
