package com.jd.robile.account.plugin.realname.entity;

import java.io.Serializable;

/**
 * 支持的快捷支付银行卡
 */
public class SupportBankCard implements Serializable {


    /**
     * Fixed serialVersionUID keeps serialized bank entries compatible across builds.
     */
    private static final long serialVersionUID = -1760167838922479386L;

    /**
     * var bankName = '中国工商银行'
     */
    public String bankName;
    /**
     * var cardType = '1'
     */
    public int cardType;
    /**
     * var bankCode = 'ICBC'
     */
    public String bankCode;
    /**
     * 银行图标地址
     */
    public String icon;
}
