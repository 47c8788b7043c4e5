/*
 * Returns canned JSON responses for recharge requests in mock mode, choosing the reply by the
 * request's parameter class. Only the check request varies: its code comes from expectResult, so a
 * test can drive both the pass path and the failure paths of the activity. Index, SMS and submit
 * requests get a fixed success body shaped like the real response, with code, data and msg fields.
 * A request of any other class gets null.
 */
package com.jd.robile.account.plugin.recharge.mock;

import com.jd.robile.account.plugin.core.client.CommonMockProtocol;
import com.jd.robile.account.plugin.recharge.protocol.RechargeCheckParam;
import com.jd.robile.account.plugin.recharge.protocol.RechargeHandleParam;
import com.jd.robile.account.plugin.recharge.protocol.RechargeIndexParam;
import com.jd.robile.account.plugin.recharge.protocol.RechargeValidateSmsParam;
import com.jd.robile.network.protocol.RequestParam;

public class MockRechargeProcotol extends CommonMockProtocol {
    public String execute(RequestParam requestParam) {
        String result = null;

        // Only the check branch uses this code; the other branches ignore it.
        int code = expectResult(requestParam);
        if (requestParam instanceof RechargeCheckParam) {
            if (code == 0) {
                result = resultContent(0, "ok", null);
            } else {
                // Any nonzero code is passed through unchanged, so each case of the activity's
                // switch on the check code can be reached.
                result = resultContent(code, "hehe", null);
            }
        } else if (requestParam instanceof RechargeCheckParam) {
            result = "{\"code\":\"00000\",\"msg\":\"成功\"}";
        } else if (requestParam instanceof RechargeIndexParam) {
            result = "{\"code\":\"00000\",\"data\":{\"tagCardNum\":1,\"rechargeCardList\":"
                + "[{\"activate\":true,\"activeTag\":0,\"bankCardId\":61526,\"bankCardTailNumber\":\"8874\",\"bankCardType\":1,"
                + "\"bankCode\":\"ABC\",\"bankCodeEn\":\"ABC\",\"bankName\":\"中国农业银行\",\"bankcardTel\":\"13800000000\",\"cofferTagCard\":false,"
                + "\"defaultCard\":false,\"exprSignType\":\"ONE_AFFIRM\",\"isCardHolder\":true,\"name\":\"测试用户\",\"tagRechargeCard\":true,"
                + "\"withdrawFlag\":false,\"withrechargeFlag\":true}],\"isWhite\":true,\"cardNum\":1},\"msg\":\"成功\"}";
        } else if (requestParam instanceof RechargeValidateSmsParam) {
            result = "{\"code\":\"00000\",\"data\":{\"tradeNo\":\"2016110200002000000090565\",\"signNo\":\"201610240010049180000606636\"},"
                + "\"msg\":\"成功\"}";
        } else if (requestParam instanceof RechargeHandleParam) {
            result = "{\"code\":\"00000\",\"msg\":\"成功\"}";
        }
        return result;
    }
}
