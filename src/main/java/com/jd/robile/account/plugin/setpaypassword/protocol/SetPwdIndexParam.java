package com.jd.robile.account.plugin.setpaypassword.protocol;

import com.jd.robile.account.plugin.core.common.CommonRequetsParam;

/**
 * 银行卡信息
 */
public class SetPwdIndexParam extends CommonRequetsParam{

}
