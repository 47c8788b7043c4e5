package com.jd.robile.account.plugin.balance.protocol;

import com.jd.robile.account.plugin.core.common.CommonRequetsParam;

/**
 * 查询余额和账户等级
 */
public class BalanceAndLevelParam extends CommonRequetsParam {
}
