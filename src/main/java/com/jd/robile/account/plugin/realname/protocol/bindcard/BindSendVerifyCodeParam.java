/*
 * Builds the bind-card send-code request from a shared SendVerifyCodeParam by copying its bank,
 * card, expiry, CVV, key and cipher fields. The name is set to null rather than copied. A null
 * source leaves every field at its default, null or 0.
 */
package com.jd.robile.account.plugin.realname.protocol.bindcard;

import com.jd.robile.account.plugin.realname.protocol.SendVerifyCodeParam;

public class BindSendVerifyCodeParam extends SendVerifyCodeParam {
    public BindSendVerifyCodeParam(SendVerifyCodeParam param) {
        super();
        if (param != null) {
            this.bankCode = param.bankCode;
            this.name = null;
            this.cardType = param.cardType;
            this.expMonth = param.expMonth;
            this.expYear = param.expYear;
            this.cvv2 = param.cvv2;
            this.key = param.key;
            this.cipherType = param.cipherType;
            this.encryptData = param.encryptData;
        }
    }
}
