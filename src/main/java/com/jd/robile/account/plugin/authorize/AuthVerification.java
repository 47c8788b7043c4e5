/*
 * Runs the cookie-info request through AuthModel for a source screen and shows a progress
 * indicator while it runs. AuthModel.handleCookieInfo decides what the reply means: an error text
 * is toasted on the host activity, while a null result means a next screen was opened, and the
 * source screen is then closed. Network failures are also toasted on the host activity.
 */
package com.jd.robile.account.plugin.authorize;

import android.content.Context;
import android.text.TextUtils;

import com.jd.robile.account.plugin.authorize.entity.CookieInfo;
import com.jd.robile.account.plugin.authorize.model.AuthModel;
import com.jd.robile.account.plugin.core.client.CommonResultHandler;
import com.jd.robile.account.plugin.core.common.CommonActivity;
import com.jd.robile.plugin.widget.toast.JDRToast;

public class AuthVerification {

    private CommonActivity mSrcActivity;
    private AuthModel mAuthModel;
    public Context mContext;

    /**
     * context must be a PluginActivity, since AuthModel casts it to start plugin screens.
     */
    public AuthVerification(Context context, CommonActivity srcActivity) {
        mSrcActivity = srcActivity;
        mContext = context;
        mAuthModel = new AuthModel(mContext);
    }

    public void doAuth() {
        mAuthModel.getCookieInfo(new CommonResultHandler<CookieInfo>() {
            @Override
            protected boolean onStart() {
                // The boolean from showNetProgress is handed back as onStart's result.
                return mSrcActivity.showNetProgress("");
            }

            @Override
            protected void onSuccess(int resultCode, CookieInfo data, String message) {
                super.onSuccess(resultCode, data, message);
                String errorMessage = mAuthModel.handleCookieInfo(resultCode, data);
                if (!TextUtils.isEmpty(errorMessage)) {
                    JDRToast.makeText(mSrcActivity.getHostActivity(), errorMessage).show();
                } else {
                    mSrcActivity.finish();
                }
            }

            @Override
            protected void onFailure(String message) {
                super.onFailure(message);
                JDRToast.makeText(mSrcActivity.getHostActivity(), message).show();
            }

            @Override
            protected void onFinish() {
                mSrcActivity.dismissProgress();
            }
        });
    }
}
