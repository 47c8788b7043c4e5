/*
 * Holds the record shown on the detail screen, shared between its activity and fragment.
 */
package com.jd.robile.account.plugin.balance.ui.balanceinfo;

import com.jd.robile.account.plugin.balance.entity.BalanceInfo;
import com.jd.robile.account.plugin.balance.entity.ResultInfo;
import com.jd.robile.frame.UIData;

/**
 * 具体支出或收入详细信息
 */
public class BalanceInfoData implements UIData {
    /**
     * Version id for Java serialization.
     */
    private static final long serialVersionUID = 1L;
    public BalanceInfo balanceInfo = null;
    public ResultInfo resultInfo = null;
}
