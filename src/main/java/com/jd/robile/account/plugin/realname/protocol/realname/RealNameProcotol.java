/*
 * Registers the three real-name requests with the shared CPProtocolGroup: check, send code and
 * verify. Each pairs a request class with a realname URL and a result class, inside a static block
 * that runs when the class is initialised.
 */
package com.jd.robile.account.plugin.realname.protocol.realname;

import com.jd.robile.account.plugin.core.common.CommonUrl;
import com.jd.robile.account.plugin.realname.entity.RealNameResult;
import com.jd.robile.account.plugin.realname.entity.RealNameSendSMSResult;
import com.jd.robile.account.plugin.realname.entity.VerifySMSCodeResult;
import com.jd.robile.network.protocol.CPProtocol;
import com.jd.robile.network.protocol.CPProtocolAction;
import com.jd.robile.network.protocol.CPProtocolGroup;

public class RealNameProcotol implements CPProtocol{

    static {
        // The verify action below uses VerifySMSCodeResult, the same result class as the bind-card
        // verify action, so both flows read the same result type.
        CPProtocolGroup.addAction(CheckRealNameParam.class, new CPProtocolAction(CommonUrl.getRealNameUrl("verifyAuthUser"),
                false, RealNameResult.class));

        CPProtocolGroup.addAction(RealSendVerifyCodeParam.class, new CPProtocolAction(CommonUrl.getRealNameUrl("sendVerifyCode"),
                false, RealNameSendSMSResult.class));

        CPProtocolGroup.addAction(RealVerifySMSCodeParam.class, new CPProtocolAction(CommonUrl.getRealNameUrl("verify"),
                false, VerifySMSCodeResult.class));
    }

    /**
     * Empty: the actions are added statically, so the group passed in is left unchanged.
     */
    @Override
    public void load(CPProtocolGroup group) {
    }
}
