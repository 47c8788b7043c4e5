package com.jd.robile.account.plugin.withdraw.protocol;

import com.jd.robile.account.plugin.core.common.CommonRequetsParam;

/**
 * 提现发起.
 * 
 * 
 */
public class WithDrawParam extends CommonRequetsParam {

    // 银行卡id
    public String bankCardId;
    // 提现金额
    public String amount;

    // 服务密码
    public String payPwd;

    // 加密类型
    public int cipherType;

}
