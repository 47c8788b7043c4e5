package com.jd.robile.account.plugin.realname.entity;

/**
 * 银行卡类别
 */
public class CardType {
    /**
     * 借记卡
     */
    public static final int DEBIT_CARD_TYPE = 1;
    /**
     * 信用卡
     */
    public static final int CREDIT_CARD_TYPE = 2;
}
