/*
 * Request fields for checking an SMS code: the card and cipher fields of the send request, plus
 * the request ids, a token and the verify code; the bind-card and real-name verify requests are
 * copied from it.
 */
package com.jd.robile.account.plugin.realname.protocol;

import com.jd.robile.account.plugin.core.common.CommonRequetsParam;

public class VerifySMSCodeParam extends CommonRequetsParam {
    public String bankCode;
    public String name;
    public int cardType;
    public String expMonth;
    public String expYear;
    public String cvv2;
    public String key;
    public int cipherType;
    public String encryptData;
    public String applyInfoId;
    public String token;
    public String aucReqId;
    public String verifyCode;
    public String verifyReqId;
    public String eid;
    public String mobile;
}
