/*
 * Shows the authorization screen and runs a two-call authorize flow. onCreate wires the views: the
 * confirm button needs the agreement box checked before it calls doAuth, the agreement text opens
 * the agreement page in a browser screen, and the phone row dials the service number. doAuth runs
 * a StepTask whose first step calls the authorize service and whose second fetches cookie info;
 * the screen closes only when AuthModel.handleCookieInfo reports no error. Outside auth-only mode,
 * onCreate also stores a finish callback bound to this screen in RunningContext's shared auth
 * info.
 */
package com.jd.robile.account.plugin.authorize.ui;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.TextView;

import com.jd.robile.account.plugin.Plugin;
import com.jd.robile.account.plugin.R;
import com.jd.robile.account.plugin.RunningContext;
import com.jd.robile.account.plugin.authorize.entity.CookieInfo;
import com.jd.robile.account.plugin.authorize.model.AuthModel;
import com.jd.robile.account.plugin.browser.BrowserActivity;
import com.jd.robile.account.plugin.core.client.CommonResultHandler;
import com.jd.robile.account.plugin.core.common.CommonActivity;
import com.jd.robile.account.plugin.core.common.CommonUrl;
import com.jd.robile.frame.StepTask;
import com.jd.robile.frame.UIData;
import com.jd.robile.frame.util.TelUtil;
import com.jd.robile.plugin.PluginActivity;
import com.jd.robile.plugin.widget.toast.JDRToast;

/**
 * 获取授权Activity
 *
 */
public class AuthActivity extends CommonActivity {
    
    public static final String EXTRAKEY_CALLBACK = "EXTRAKEY_CALLBACK";
    private TextView mAgreeTxt;
    /** 模型 */
    private AuthModel mAuthModel;

    /** 是否同意 */
    private CheckBox mCheckAgree;

    /** 确认按钮 */
    private Button mBtnOk;
    /** 联系客服容器 */
    private View mLayoutPhone;

    @Override
    public void onCreate(PluginActivity hostActivity, Bundle saveStateInstance) {
        super.onCreate(hostActivity, saveStateInstance);
        // This screen fires the finish callback once authorized: the balance screen opens from it.
        if (!RunningContext.getAuthInfo().authOnly()) {
            // Replaces any callback already held in the shared auth info; when authOnly() is true
            // the stored value is left as it was.
            RunningContext.getAuthInfo().authFinishCallBack = new Plugin.AuthFinishCallBack(this);
        }
        // Created here, before any click can reach doAuth, which uses this model in both of its
        // steps.
        mAuthModel = new AuthModel(getHostActivity());
        setContentViewAndTitle(R.layout.jdraccount_auth_activity, "获取授权");
        mCheckAgree = (CheckBox) getHostActivity().findViewById(R.id.jdr_account_auth_check_agree);
        mBtnOk = (Button) getHostActivity().findViewById(R.id.jdr_account_btn_auth_ok);
        mBtnOk.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                // An unchecked box only shows a reminder toast, and no request is sent.
                if (!mCheckAgree.isChecked()) {
                    JDRToast.makeText(getHostActivity(), "请同意《用户注册及绑定授权协议》").show();
                } else {
                    doAuth();
                }
            }
        });
        /* 用户协议 */
        mAgreeTxt = (TextView) getHostActivity().findViewById(R.id.agree_txt);
        mAgreeTxt.setOnClickListener(new View.OnClickListener() {
            
            @Override
            public void onClick(View v) {
                // BrowserActivity receives the page address under the "url" extra and its heading
                // under "title".
                Intent intent = new Intent(getContext(), BrowserActivity.class);
                intent.putExtra("url", CommonUrl.getAuthAgree());
                intent.putExtra("title", getString(R.string.auth_agree_title));
                startActivity(intent);
            }
        });
        mLayoutPhone = getHostActivity().findViewById(R.id.jdr_account_layout_phone);
        mLayoutPhone.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                // Dials the number held in the server_tell string resource.
                TelUtil.dial(getHostActivity(), getString(R.string.server_tell));
            }
        });
    }

    /**
     * Name handed to each StepTask that doAuth starts.
     */
    public static final String AUTHTASKNAME = "AUTHTASKNAME";

    /**
     * Runs authorize, then cookie retrieval, as two steps of one task; each network handler calls
     * finishStep in its onFinish, and the task's own onFinish dismisses the progress shown through
     * showNetProgress.
     */
    private void doAuth() {
        new StepTask(AUTHTASKNAME) {

            @Override
            protected boolean onStart() {
                // Always true: nothing is checked before step 1 begins.
                return true;
            }

            @Override
            protected void onFinish() {
                dismissProgress();
            }

            @Override
            protected void onStep1Start() {
                mAuthModel.doAuth(new CommonResultHandler<Void>() {
                    
                    @Override
                    protected boolean onStart() {
                        // Shows network progress with an empty message and hands its boolean
                        // result back to the handler.
                        return showNetProgress("");
                    }
                    
                    @Override
                    protected void onSuccess(int resultCode, Void data, String message) {
                        super.onSuccess(resultCode, data, message);
                        // Only result code 0 reaches nextStep; any other code only shows the
                        // returned message.
                        if (resultCode == 0) {//授权成功，进入下一步获取Cookie信息
                            JDRToast.makeText(getHostActivity(), "授权成功").show();
                            nextStep();
                        } else {
                            JDRToast.makeText(getHostActivity(), message).show();
                        }
                    }
                    
                    @Override
                    protected void onFailure(String message) {
                        super.onFailure(message);
                        JDRToast.makeText(getHostActivity(), message).show();
                    }
                    
                    @Override
                    protected void onFinish() {
                        finishStep();
                    }
                });
            };
            
            @Override
            protected void onStep2Start() {
                // Step 2 asks AuthModel for the cookie info; AuthModel.handleCookieInfo, not this
                // screen, decides what the result means.
                mAuthModel.getCookieInfo(new CommonResultHandler<CookieInfo>() {
					
                    @Override
                    protected boolean onStart() {
                        return showNetProgress("");
                    }
					
					@Override
					protected void onSuccess(int resultCode, CookieInfo data, String message) {
						super.onSuccess(resultCode, data, message);
						// An empty return means the cookie info was handled and the screen closes
						// (the handler has a finish() of its own); a non-empty one is an error text
						// to show, and the screen stays open.
						String errorMessage = mAuthModel.handleCookieInfo(resultCode, data);
						if (!TextUtils.isEmpty(errorMessage)) {
							JDRToast.makeText(getHostActivity(), errorMessage).show();
						} else {
							AuthActivity.this.finish();
						}
					}

					@Override
					protected void onFailure(String message) {
						super.onFailure(message);
	                    JDRToast.makeText(getHostActivity(), message).show();
					}
					
					@Override
					protected void onFinish() {
						finishStep();
					}
				});
            }

            
        }.execute();
    }

    @Override
    public UIData createUIData() {
        // Returns null, since this screen keeps no UIData object.
        return null;
    }

}
