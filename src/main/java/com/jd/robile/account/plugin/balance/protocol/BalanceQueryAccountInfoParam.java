package com.jd.robile.account.plugin.balance.protocol;

import com.jd.robile.account.plugin.core.common.CommonRequetsParam;

/**
 * 查询证件信息
 */
public class BalanceQueryAccountInfoParam extends CommonRequetsParam {

}
