/*
 * SMS code request carrying the recharge amount and the chosen card id.
 */
package com.jd.robile.account.plugin.recharge.protocol;

import com.jd.robile.account.plugin.core.common.CommonRequetsParam;

public class RechargeValidateSmsParam extends CommonRequetsParam {
    public String amount;
    public String bankCardId;
}
