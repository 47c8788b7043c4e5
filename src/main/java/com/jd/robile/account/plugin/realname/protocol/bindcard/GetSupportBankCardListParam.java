/*
 * BindCardProtocol maps this class to the supportBankList URL; type is its only own field.
 */
package com.jd.robile.account.plugin.realname.protocol.bindcard;

import com.jd.robile.account.plugin.core.common.CommonRequetsParam;

/**
 * 获取支持的银行卡列表
 */
public class GetSupportBankCardListParam extends CommonRequetsParam {
    public String type;
}
