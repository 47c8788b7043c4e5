/*
 * Host activity for the add-card flow. It creates the RealNameUIData, fills its type, pay-password
 * flag and JRId from the launching Intent, and opens AddCardFragment as the first screen. It
 * finishes itself when the set-pay-password request comes back with RESULT_OK.
 */
package com.jd.robile.account.plugin.realname.ui.bindcard;

import android.content.Intent;
import android.os.Bundle;

import com.jd.robile.account.plugin.R;
import com.jd.robile.account.plugin.core.common.CommonActivity;
import com.jd.robile.account.plugin.realname.entity.ActionType;
import com.jd.robile.account.plugin.realname.ui.RealNameUIData;
import com.jd.robile.frame.UIData;
import com.jd.robile.plugin.PluginActivity;

public class BindCardActivity extends CommonActivity {

    /**
     * Intent extra that selects the flow type; onCreate defaults to REALNAME_TYPE when it is
     * absent.
     */
    public static final String ACTION_EXTRA = "realname|bindcard";
    public static final String SETPAYPWD_EXTRA = "is_set_pay_pwd";
    public static final String EXTRAKEY_JRID = "EXTRAKEY_JRID";
    /**
     * Request code that onActivityResult matches; the activity finishes only for RESULT_OK with
     * this code.
     */
    public static final int SETPAYPWD_REQUESTCODE = 100;

    public RealNameUIData mRealNameUIData;

    @Override
    public void onCreate(PluginActivity hostActivity, Bundle saveStateInstance) {
        super.onCreate(hostActivity, saveStateInstance);
        setContentViewAndTitle(R.layout.common_activity, "添加银行卡");
        mRealNameUIData = (RealNameUIData) mUIData;
        mRealNameUIData.type = getIntent().getIntExtra(
                ACTION_EXTRA, ActionType.REALNAME_TYPE);
        mRealNameUIData.isSetPayPwd = getIntent().getBooleanExtra(SETPAYPWD_EXTRA, false);
        Bundle bundle = getIntent().getExtras();
        // mJRId is set only when the extra key is present; otherwise the field is left untouched.
        if (bundle != null && bundle.containsKey(EXTRAKEY_JRID)) {
            mRealNameUIData.mJRId = bundle.getString(EXTRAKEY_JRID);
        }
        startFirstFragment(new AddCardFragment());
    }

    @Override
    public UIData createUIData() {
        return new RealNameUIData();
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (resultCode == RESULT_OK
                && requestCode == SETPAYPWD_REQUESTCODE) {//设置支付密码完成
            finish();
        }
    }
}
