/*
 * Holds the withdraw flow's shared screen state: the loaded withdrawal info, the card the user
 * picked, the amount and the encrypted card number.
 */
package com.jd.robile.account.plugin.withdraw.ui;

import com.jd.robile.account.plugin.withdraw.entity.Bankcard;
import com.jd.robile.account.plugin.withdraw.entity.WithDrawInfo;
import com.jd.robile.frame.UIData;

public class WithDrawUIData implements UIData {
    private static final long serialVersionUID = -3123139734337045628L;
    public Bankcard mSelectBankCard ;
    public String withDrawAmount ;
    public String encryptCardNo ; //加密过的银行卡卡号，用于提现
    public WithDrawInfo mWithDrawInfo ;
}
