/*
 * Builds the bind-card verify request from a shared VerifySMSCodeParam. It copies the card and
 * cipher fields and the applyInfoId, token, aucReqId, verifyCode and verifyReqId. The name is set
 * to null, as in the bind-card send request. A null source leaves all fields at their defaults,
 * null or 0.
 */
package com.jd.robile.account.plugin.realname.protocol.bindcard;

import com.jd.robile.account.plugin.realname.protocol.VerifySMSCodeParam;

public class BindVerifySMSCodeParam extends VerifySMSCodeParam {
    public BindVerifySMSCodeParam(VerifySMSCodeParam param) {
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
            this.applyInfoId = param.applyInfoId;
            this.token = param.token;
            this.aucReqId = param.aucReqId;
            this.verifyCode = param.verifyCode;
            this.verifyReqId = param.verifyReqId;
        }
    }

}
