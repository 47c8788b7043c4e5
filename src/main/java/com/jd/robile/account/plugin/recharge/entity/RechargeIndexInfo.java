/*
 * Recharge index response read by the recharge screen: the cards offered for recharge, the card
 * counts and the multi-card flag.
 */
package com.jd.robile.account.plugin.recharge.entity;

import com.jd.robile.account.plugin.withdraw.entity.Bankcard;

import java.io.Serializable;
import java.util.List;

public class RechargeIndexInfo implements Serializable {
    public int tagCardNum;//快捷银行卡数量
    public List<Bankcard> rechargeCardList;
    public boolean isWhite;//是否可每日使用多张银行卡
    public int cardNum;//已添加的银行卡数量
}
