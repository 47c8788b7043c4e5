package com.jd.robile.account.plugin.withdraw.protocol;

import com.jd.robile.account.plugin.core.common.CommonRequetsParam;

/**
 * 获取提现入口的参数.
 * 
 * 
 */
public class WithDrawFontParam extends CommonRequetsParam {

}
