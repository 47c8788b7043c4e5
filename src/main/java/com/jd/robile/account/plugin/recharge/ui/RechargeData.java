/*
 * State shared by the recharge activity and its fragments: the index response, the selected card,
 * the amount, the SMS response and a newly bound card's encrypted number.
 */
package com.jd.robile.account.plugin.recharge.ui;

import com.jd.robile.account.plugin.recharge.entity.RechargeIndexInfo;
import com.jd.robile.account.plugin.recharge.entity.RechargeValidateSmsInfo;
import com.jd.robile.account.plugin.withdraw.entity.Bankcard;
import com.jd.robile.frame.UIData;

public class RechargeData implements UIData {
    private static final long serialVersionUID = 1L;

    public RechargeData() {
    }

    /**
     * 充值索引信息
     */
    public RechargeIndexInfo rechargeIndexInfo = new RechargeIndexInfo();

    /**
     * 充值的银行卡
     */
    public Bankcard selectBankcard;

    /**
     * 获取短信码的数据
     */
    public RechargeValidateSmsInfo rechargeValidateSmsInfo;

    /**
     * 充值金额
     */
    public String rechargeAmount;

    public String encryptCardNo;
}
