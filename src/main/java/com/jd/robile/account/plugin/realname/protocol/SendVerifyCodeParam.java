/*
 * Request fields for sending a verification code; the bind-card and real-name send requests are
 * copied from an instance of it.
 */
package com.jd.robile.account.plugin.realname.protocol;

import com.jd.robile.account.plugin.core.common.CommonRequetsParam;

public class SendVerifyCodeParam extends CommonRequetsParam {
    public String bankCode;
    public String name;
    public int cardType;
    public String expMonth;
    public String expYear;
    public String cvv2;
    public String key;
    public int cipherType;
    public String encryptData;
    public String mobile;
}
