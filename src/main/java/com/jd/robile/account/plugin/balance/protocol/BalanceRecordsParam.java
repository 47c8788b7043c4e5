/*
 * Carries the filter and paging fields for the income and expense records request.
 */
package com.jd.robile.account.plugin.balance.protocol;

import com.jd.robile.account.plugin.core.common.CommonRequetsParam;

/**
 * 查询收入，支出记录
 */
public class BalanceRecordsParam extends CommonRequetsParam {
    /** A：全部记录 I：收入 O：支出 */
    public String amountIO;
    public int pageSize;
    public String timeStamp;
    
}
