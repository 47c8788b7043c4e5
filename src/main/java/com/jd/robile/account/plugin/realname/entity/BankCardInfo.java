/*
 * Serializable holder for one bank card: bank code and name, card ID, the leading and trailing
 * digits of the card number, a status code, the card type name and the phone number, all as public
 * fields.
 */
package com.jd.robile.account.plugin.realname.entity;

import java.io.Serializable;

/**
 * 银行卡
 */
public class BankCardInfo implements Serializable {

    private static final long serialVersionUID = -4509213784482404912L;

    /**
     * bankCode : CCB
     */
    public String bankCode;
    /**
     * bankName : 中国建设银行
     */
    public String bankName;
    /**
     * 卡ID
     */
    public String cardId;
    /**
     * 卡号后几位
     */
    public String cardNoEnd;
    /**
     * 卡号前几位
     */
    public String cardNoStart;
    /**
     * 卡状态
     */
    public int cardStatus;
    /**
     * cardTypeName : 龙卡贷记金卡
     */
    public String cardTypeName;
    /**
     * 手机号
     */
    public String mobile;


}
