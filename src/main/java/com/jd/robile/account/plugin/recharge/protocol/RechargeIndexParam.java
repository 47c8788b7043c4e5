/*
 * Index request; encryptCardNo is set only after a card has just been bound.
 */
package com.jd.robile.account.plugin.recharge.protocol;

import com.jd.robile.account.plugin.core.common.CommonRequetsParam;

public class RechargeIndexParam extends CommonRequetsParam {
    public String encryptCardNo;
}
