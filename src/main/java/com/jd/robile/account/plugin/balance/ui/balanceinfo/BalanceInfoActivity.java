/*
 * Shows one income or expense record. onCreate binds the UI data, and on a fresh start load parses
 * the record JSON from the intent into that data. load then starts IncomeOutlayInfoFragment, which
 * reads the record back.
 */
package com.jd.robile.account.plugin.balance.ui.balanceinfo;

import android.os.Bundle;

import com.jd.robile.account.plugin.R;
import com.jd.robile.account.plugin.balance.entity.BalanceInfo;
import com.jd.robile.account.plugin.core.common.CommonActivity;
import com.jd.robile.frame.UIData;
import com.jd.robile.frame.util.JsonUtil;
import com.jd.robile.plugin.PluginActivity;

/**
 * 具体支出或收入详细信息
 */
public class BalanceInfoActivity extends CommonActivity {

    /**
     * Intent extra key whose value is the record as a JSON string.
     */
    public static final String BALANCE_INFO = "balanceInfo";
    private BalanceInfoData mBalanceInfoData = null;

    @Override
    public void load() {
        super.load();
        String balanceDetailInfo = getIntent().getStringExtra(BALANCE_INFO);
        mBalanceInfoData.balanceInfo =
                JsonUtil.jsonToObject(balanceDetailInfo, BalanceInfo.class);
        startFirstFragment(new IncomeOutlayInfoFragment());
    }

    @Override
    public void onCreate(PluginActivity activity, Bundle savedInstanceState) {
        super.onCreate(activity, savedInstanceState);
        setContentViewAndTitle(R.layout.common_activity,
                activity.getString(R.string.trade_income_outlay_detial));
        // Must be assigned before load, which writes into it.
        mBalanceInfoData = (BalanceInfoData) mUIData;
        // Skipped when the activity is recreated from saved state, so the intent is parsed only on
        // a fresh start.
        if (savedInstanceState == null) {
            load();
        }
    }

    @Override
    public UIData createUIData() {
        return new BalanceInfoData();
    }
}
