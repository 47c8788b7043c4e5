/*
 * Keeps the balance screen's state: account amount and level info, a separate record list and last
 * refresh time for each record type, and the selected type.
 */
package com.jd.robile.account.plugin.balance.ui.main;

import com.jd.robile.account.plugin.balance.entity.BalanceAmountAndLevelInfo;
import com.jd.robile.account.plugin.balance.entity.BalanceRecordsInfo;
import com.jd.robile.frame.UIData;

import java.math.BigDecimal;

public class BalanceData implements UIData {

    /**
     * Version id for Java serialization.
     */
    private static final long serialVersionUID = 1L;
    /**
     * Stays null until assigned. The three record lists start as empty objects, and the current
     * type starts as "A", meaning all records.
     */
    public BalanceAmountAndLevelInfo levelAmountLimitInfo;
    /** 收入记录 */
    public BalanceRecordsInfo incomeBalanceInfos = new BalanceRecordsInfo();
    /** 支出记录 */
    public BalanceRecordsInfo outlayBalanceInfos = new BalanceRecordsInfo();
    /** 全部记录 */
    public BalanceRecordsInfo allBalanceInfos = new BalanceRecordsInfo();

    /** 当前记录类型 */
    public String curBalanceType = "A";
    /** 昨日收入金额 */
    public BigDecimal yesterdayIncomeAmount = null;

    /** 全部记录上次刷新时间 */
    public String allRefTime = null;
    /** 收入记录刷新时间 */
    public String incomeRefTime = null;
    /** 支出记录刷新时间 */
    public String outlayRefTime = null;
}
