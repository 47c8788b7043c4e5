/*
 * Request for the card bin lookup; BindCardProtocol maps this class to the queryCardBinByCardNo
 * bankcard URL.
 */
package com.jd.robile.account.plugin.realname.protocol.bindcard;

import com.jd.robile.account.plugin.core.common.CommonRequetsParam;

public class BindCardParam extends CommonRequetsParam {
    // query card bin
    public String cardNo;
    public String type;
    public String busniessType;
}
