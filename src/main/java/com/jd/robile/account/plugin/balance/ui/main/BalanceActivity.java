/*
 * Opens the balance screen. onCreate sets the title and colour, binds the BalanceData UI state,
 * and on a fresh start calls load, which shows BalanceFragment as the first fragment.
 */
package com.jd.robile.account.plugin.balance.ui.main;

import android.graphics.Color;
import android.os.Bundle;

import com.jd.robile.account.plugin.R;
import com.jd.robile.account.plugin.core.common.CommonActivity;
import com.jd.robile.frame.UIData;
import com.jd.robile.plugin.PluginActivity;

/**
 * 账户余额
 */
public class BalanceActivity extends CommonActivity {

    /**
     * Fixed records page size of 10, exposed as a public constant.
     */
    public static final int mPageSize = 10;
    private BalanceFragment mBalanceFragment = null;

    private BalanceData mBalanceData = null;

    private static String EXTRA_BALANCE_TYPE = "balanceType";
    private static String EXTRA_RECORDS_TYPE = "recordsType"; // 记录类型

    @Override
    public void onCreate(PluginActivity activity, Bundle savedInstanceState) {
        super.onCreate(activity, savedInstanceState);
        setContentViewAndTitleColor(R.layout.common_activity, "余额", Color.parseColor("#058FFF"));

        mBalanceData = (BalanceData) mUIData;

        if (savedInstanceState == null) {
            load();
        }
    }

    @Override
    public void load() {
        super.load();
        // Reuses an existing fragment instance, so a repeated load starts the same BalanceFragment
        // rather than a new one.
        if (null == mBalanceFragment) {
            mBalanceFragment = new BalanceFragment();
        }

        startFirstFragment(mBalanceFragment);
    }

    @Override
    public UIData createUIData() {
        return new BalanceData();
    }
}
