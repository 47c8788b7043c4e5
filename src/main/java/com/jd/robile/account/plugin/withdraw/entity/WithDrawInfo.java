/*
 * Serializable holder for withdrawal info: the amount, card counts and the list of Bankcard
 * entries usable for a withdrawal.
 */
package com.jd.robile.account.plugin.withdraw.entity;

import java.io.Serializable;
import java.util.List;

/**
 * 提现信息.
 * 
 */
public class WithDrawInfo implements Serializable {

    public String withdrawAmount;// 提现金额
    public int tagCardNum;// 提现卡的数量
    public int cardNum;// 银行卡数量
    public List<Bankcard> withdrawCardList;// 银行卡dto
    public boolean isWhite;
    public String secrutyKey;

    
}
