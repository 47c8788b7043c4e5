/*
 * Supplies canned responses for real-name requests in mock mode. execute chooses a branch by
 * parameter type and by the code from expectResult, returning a success payload for 0 and
 * otherwise an error body with that code and the message hehe.
 */
package com.jd.robile.account.plugin.realname.mock;

import com.jd.robile.account.plugin.core.client.CommonMockProtocol;
import com.jd.robile.account.plugin.realname.entity.RealNameResult;
import com.jd.robile.account.plugin.realname.entity.VerifyResult;
import com.jd.robile.account.plugin.realname.entity.VerifySMSCodeResult;
import com.jd.robile.account.plugin.realname.protocol.realname.CheckRealNameParam;
import com.jd.robile.account.plugin.realname.protocol.realname.RealSendVerifyCodeParam;
import com.jd.robile.account.plugin.realname.protocol.realname.RealVerifySMSCodeParam;
import com.jd.robile.network.protocol.RequestParam;

public class MockRealNameProtocol extends CommonMockProtocol {

    @Override
    public String execute(RequestParam param) {
        String result = null;
        int code = expectResult(param);
        if (param instanceof CheckRealNameParam) {
            if (code == 0) {
                // The success payload always reports realName as true, so mocked checks show a
                // verified user.
                result = resultContent(0, "ok", getRealNameResult());
            } else {
                result = resultContent(code, "hehe", null);
            }
        } else if (param instanceof RealSendVerifyCodeParam) {
            if (code == 0) {
                // The payload is a new VerifyResult with a null token and null IDs.
                result = resultContent(0, "ok", new VerifyResult());
            } else {
                result = resultContent(code, "hehe", null);
            }
        } else if (param instanceof RealVerifySMSCodeParam) {
            if (code == 0) {
                result = resultContent(0, "ok", new VerifySMSCodeResult());
            } else {
                result = resultContent(code, "hehe", null);
            }
        }
        // Null for any parameter type not listed above.
        return result;
    }

    /**
     * Builds the fixed check result used by the success branch of CheckRealNameParam.
     */
    private RealNameResult getRealNameResult() {
        RealNameResult result = new RealNameResult();
        result.realName = true;
        return result;
    }
}
