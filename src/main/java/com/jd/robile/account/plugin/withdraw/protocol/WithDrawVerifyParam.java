package com.jd.robile.account.plugin.withdraw.protocol;

import com.jd.robile.account.plugin.core.common.CommonRequetsParam;

/**
 * 检查提现接口的参数.
 * 
 * 
 */
public class WithDrawVerifyParam extends CommonRequetsParam {

}
