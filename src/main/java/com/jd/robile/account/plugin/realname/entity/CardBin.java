/*
 * Holds the card-bin lookup for a card number, with two helpers that build display values and
 * return null when their source field is null or empty.
 */
package com.jd.robile.account.plugin.realname.entity;

import android.text.TextUtils;

import com.jd.robile.account.plugin.core.common.CommonUrl;
import com.jd.robile.frame.util.StringUtils;

import java.io.Serializable;

/**
 * 银行卡信息
 */
public class CardBin implements Serializable {

    private static final long serialVersionUID = 5009011025430221791L;
    /**
     * bankName : 中国建设xxxx银行
     */
    public String bankName;
    /**
     * bankCode : CCB
     */
    public String bankCode;
    /**
     * cardBin : 621700
     */
    public String cardBin;
    /**
     * 卡号
     */
    public String cardNo;
    /**
     * cardType : 1
     */
    public int cardType;
    /**
     * 银行图标地址
     */
    public String icon;

    /**
     * 获取银行卡icon
     */
    public String getIconUrl() {
        // TextUtils.isEmpty treats null and "" alike, so a missing bankCode gives null instead of
        // a URL from CommonUrl.getBankcardUrl.
        return TextUtils.isEmpty(bankCode) ? null : CommonUrl.getBankcardUrl(bankCode);
    }

    /**
     * 获取银行卡尾号
     */
    public String getEndNum() {
        // A null or empty cardNo gives null; otherwise the text is 尾号 followed by what
        // StringUtils.getBankCardTail4 returns for cardNo.
        return TextUtils.isEmpty(cardNo) ? null : "尾号" + StringUtils.getBankCardTail4(cardNo);
    }
}
