/*
 * Response of the send-SMS-code request, holding the order number and sign number it returns.
 */
package com.jd.robile.account.plugin.recharge.entity;

import java.io.Serializable;

public class RechargeValidateSmsInfo implements Serializable {
    public String tradeNo;  //订单号
    public String signNo; //随机标识
}
