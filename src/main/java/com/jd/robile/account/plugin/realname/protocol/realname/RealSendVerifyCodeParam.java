/*
 * Builds the real-name send-code request from a shared SendVerifyCodeParam, copying bankCode, name
 * and the card and cipher fields. Unlike the bind-card version it keeps the name. A null source
 * leaves every field at its default.
 */
package com.jd.robile.account.plugin.realname.protocol.realname;

import com.jd.robile.account.plugin.realname.protocol.SendVerifyCodeParam;

public class RealSendVerifyCodeParam extends SendVerifyCodeParam {
    public RealSendVerifyCodeParam(SendVerifyCodeParam param) {
        super();
        if (param != null) {
            this.bankCode = param.bankCode;
            this.name = param.name;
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
