/*
 * Holds a payment's single, daily and monthly limits as public fields, each with a flag, minimum,
 * maximum and available amount, all starting at 0.01. Each check tests an amount against one
 * period's minimum and available amount, inclusive at both ends; the maximum and the flag are not
 * read by the checks.
 */
package com.jd.robile.plugin.widget.utils;

import java.io.Serializable;
import java.math.BigDecimal;

/**
 * 支付限额util
 */
public class PaymentLimitUtil implements Serializable {

    private static final long serialVersionUID = 1L;

    /** 单笔是否有限额 */
    public boolean singleLimitFlag = false;

    /** 单笔最小金额 */
    public BigDecimal singleMinAmount = new BigDecimal("0.01");

    /** 单笔最大金额 */
    public BigDecimal singleMaxAmount = new BigDecimal("0.01");

    /** 单笔可用额度 */
    public BigDecimal singleAvailableAmount = new BigDecimal("0.01");

    /** 单日是否有限额 */
    public boolean dayLimitFlag = false;

    /** 单日最小金额 */
    public BigDecimal dayMinAmount = new BigDecimal("0.01");

    /** 单日最大金额 */
    public BigDecimal dayMaxAmount = new BigDecimal("0.01");

    /** 单日可用额度 */
    public BigDecimal dayAvailableAmount = new BigDecimal("0.01");

    /** 单月是否有限额 */
    public boolean monthLimitFlag = false;

    /** 单月最小金额 */
    public BigDecimal monthMinAmount = new BigDecimal("0.01");

    /** 单月最大金额 */
    public BigDecimal monthMaxAmount = new BigDecimal("0.01");

    /** 单月可用额度 */
    public BigDecimal monthAvailableAmount = new BigDecimal("0.01");

    /**
     * 判断是否合法
     */
    public boolean isSingleAmountLegal(BigDecimal checkAmount) {
        // The two compareTo tests mean min <= amount <= available. compareTo ignores scale, so
        // with the defaults both 0.01 and 0.010 pass while 0.02 fails. A null amount throws
        // NullPointerException.
        return (checkAmount.compareTo(singleMinAmount) > -1 && checkAmount.compareTo(singleAvailableAmount) < 1) ? true
                : false;
    }

    /**
     * 判断是否合法
     */
    public boolean isDayAmountLegal(BigDecimal checkAmount) {
        // Same inclusive range test, using the daily minimum and available amount.
        return (checkAmount.compareTo(dayMinAmount) > -1 && checkAmount.compareTo(dayAvailableAmount) < 1) ? true
                : false;
    }

    /**
     * 判断是否合法
     */
    public boolean isMonthAmountLegal(BigDecimal checkAmount) {
        // Same inclusive range test, using the monthly minimum and available amount.
        return (checkAmount.compareTo(monthMinAmount) > -1 && checkAmount.compareTo(monthAvailableAmount) < 1) ? true
                : false;
    }
}
