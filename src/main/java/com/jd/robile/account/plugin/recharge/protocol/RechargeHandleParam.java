/*
 * Recharge submission request: amount, card, SMS code, device id, and the order and sign numbers
 * from the SMS step.
 */
package com.jd.robile.account.plugin.recharge.protocol;

import com.jd.robile.account.plugin.core.common.CommonRequetsParam;

public class RechargeHandleParam extends CommonRequetsParam {
    public String amount;
    public String bankCardId;
    public String smsCode;
    /**
     * 设备id
     */
    public String eid;
    public String tradeNo;
    public String signNo;
}
