/*
 * Entry screen that starts authorization as soon as it is created. startAuth takes the AuthInfo
 * passed in the launch intent, or a blank one, attaches a finish callback unless the request is
 * auth-only, and stores it in RunningContext, where AuthModel later reads it. AuthVerification
 * then runs the cookie-info request, and when authorization passes the callback opens
 * BalanceActivity. initTestView wires a test layout whose button runs startAuth again.
 */
package com.jd.robile.account.plugin;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.CheckBox;

import com.jd.robile.account.plugin.authorize.AuthVerification;
import com.jd.robile.account.plugin.balance.ui.main.BalanceActivity;
import com.jd.robile.account.plugin.core.common.CommonActivity;
import com.jd.robile.accountbiz.auth.entity.AuthInfo;
import com.jd.robile.accountbiz.auth.entity.AuthResultNotifier;
import com.jd.robile.frame.UIData;
import com.jd.robile.plugin.PluginActivity;
import com.jd.robile.plugin.widget.input.JDRXInput;

public class Plugin extends CommonActivity {
    public static final String EXTRAKEY_AUTHINFO = "EXTRAKEY_AUTHINFO";
    private PluginActivity mHostActivity;
    private JDRXInput mInput = null;

    private CheckBox mCheckBoxNeedRealName = null;
    private CheckBox mCheckBoxAuthOnly = null;

    @Override
    public void onCreate(PluginActivity hostActivity, Bundle saveStateInstance) {
        super.onCreate(hostActivity, saveStateInstance);
        // Passed to AuthVerification as its Context; AuthModel casts that Context to
        // PluginActivity to start screens.
        this.mHostActivity = hostActivity;

        startAuth();
    }

    // 测试请求参数
    private void initTestView() {
        // The test views are looked up through the host activity, whose layout holds them.
        mInput = (JDRXInput) getHostActivity().findViewById(R.id.jdr_account_input_id);
        mInput.setKeyText("merCustomerId");
        mInput.setText("EC8TLGQBC%2BCcRzOr0y1qVSzB7SnUnKXs%0A");

        Button btnOk = (Button) getHostActivity().findViewById(R.id.jdr_account_btn_go);
        btnOk.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                startAuth();
            }
        });

        mCheckBoxNeedRealName = (CheckBox) getHostActivity().findViewById(R.id.jdr_account_test_check_agree_realname);
        mCheckBoxAuthOnly = (CheckBox) getHostActivity().findViewById(R.id.jdr_account_test_check_agree_authonly);
    }

    @Override
    public UIData createUIData() {
        return null;
    }


    private void startAuth() {
        Bundle bundle = getIntent().getExtras();
        AuthInfo authInfo = new AuthInfo();
        // Without the extra, a default AuthInfo is used, so every request field it supplies keeps
        // its default value.
        if (bundle != null && bundle.containsKey(EXTRAKEY_AUTHINFO)) {
            authInfo = (AuthInfo) bundle.getSerializable(EXTRAKEY_AUTHINFO);

        }
        // Auth-only requests get no callback; otherwise, once authorization passes with real name
        // satisfied, AuthModel calls it with the jrId.
        if (!authInfo.authOnly()) {
            authInfo.authFinishCallBack = new AuthFinishCallBack(this);
        }
        // Must be stored before doAuth runs, because AuthModel.getCookieInfo builds its request
        // from RunningContext.getAuthInfo().
        RunningContext.setAuthInfo(authInfo);

        AuthVerification av = new AuthVerification(mHostActivity, this);
        av.doAuth();

    }

    /**
     * Called with the jrId after authorization passes; it opens BalanceActivity from the screen it
     * is bound to, the one that fires it, and closes that screen.
     */
    public static class AuthFinishCallBack implements AuthResultNotifier {
        private CommonActivity mScreen;

        public AuthFinishCallBack(CommonActivity screen) {
            mScreen = screen;
        }

        @Override
        public void onFinish(String jrId) {
            Intent intent = new Intent();
            intent.setClass(mScreen.getHostActivity(), BalanceActivity.class);
            mScreen.startActivity(intent);
            mScreen.finish();
        }
    }
}
