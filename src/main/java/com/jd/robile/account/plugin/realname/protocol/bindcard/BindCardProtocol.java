/*
 * Registers the four bank-card requests with the shared CPProtocolGroup: card bin query, send
 * code, verify and supported bank list. Each registration pairs a request class with a bankcard
 * URL, a false flag and a result class. All of this happens in a static block, so it runs when the
 * class is initialised, not when load is called.
 */
package com.jd.robile.account.plugin.realname.protocol.bindcard;

import com.jd.robile.account.plugin.core.common.CommonUrl;
import com.jd.robile.account.plugin.realname.entity.CardBin;
import com.jd.robile.account.plugin.realname.entity.SupportBankCardResult;
import com.jd.robile.account.plugin.realname.entity.VerifyResult;
import com.jd.robile.account.plugin.realname.entity.VerifySMSCodeResult;
import com.jd.robile.network.protocol.CPProtocol;
import com.jd.robile.network.protocol.CPProtocolAction;
import com.jd.robile.network.protocol.CPProtocolGroup;

public class BindCardProtocol implements CPProtocol{

    static {
        // The static block runs once, when the class is first initialised, for example by the
        // first new BindCardProtocol(). Until then none of these request classes has an action in
        // the group.
        CPProtocolGroup.addAction(BindCardParam.class, new CPProtocolAction(CommonUrl.getBankcardUrl("queryCardBinByCardNo"),
                false, CardBin.class));

        CPProtocolGroup.addAction(BindSendVerifyCodeParam.class, new CPProtocolAction(CommonUrl.getBankcardUrl("sendVerifyCode"),
                false, VerifyResult.class));

        CPProtocolGroup.addAction(BindVerifySMSCodeParam.class, new CPProtocolAction(CommonUrl.getBankcardUrl("verify"),
                false, VerifySMSCodeResult.class));

        CPProtocolGroup.addAction(GetSupportBankCardListParam.class, new CPProtocolAction(CommonUrl.getBankcardUrl("supportBankList"),
                false, SupportBankCardResult.class));
    }

    public BindCardProtocol() {
        super();
    }

    /**
     * Left empty, so the group passed in is not changed; the actions were already added by the
     * static block.
     */
    @Override
    public void load(CPProtocolGroup group) {
    }
}
