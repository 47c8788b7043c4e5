/*
 * Entry point for real-name verification: it checks the status, sends an SMS code and verifies it,
 * each by passing a parameter and a handler to the inherited execute. Its static block runs once,
 * on class load. It registers the real-name protocol with NetClient, adds a mock under the label
 * 支付结果页 when RunningContext.mock is set, and sets the shared CPProtocolGroup result fields to
 * code, data and msg.
 */
package com.jd.robile.account.plugin.realname.model;

import android.content.Context;

import com.jd.robile.account.plugin.RunningContext;
import com.jd.robile.account.plugin.core.client.CommonModel;
import com.jd.robile.account.plugin.core.client.CommonResultHandler;
import com.jd.robile.account.plugin.realname.entity.RealNameResult;
import com.jd.robile.account.plugin.realname.entity.RealNameSendSMSResult;
import com.jd.robile.account.plugin.realname.entity.VerifySMSCodeResult;
import com.jd.robile.account.plugin.realname.mock.MockRealNameProtocol;
import com.jd.robile.account.plugin.realname.protocol.realname.CheckRealNameParam;
import com.jd.robile.account.plugin.realname.protocol.realname.RealNameProcotol;
import com.jd.robile.account.plugin.realname.protocol.realname.RealSendVerifyCodeParam;
import com.jd.robile.account.plugin.realname.protocol.realname.RealVerifySMSCodeParam;
import com.jd.robile.network.NetClient;
import com.jd.robile.network.protocol.CPProtocolGroup;

/**
 * 实名认证数据模型
 */
public class RealNameModel extends CommonModel {

    static {
        NetClient.addProtocol(new RealNameProcotol());
        if (RunningContext.mock) {
            NetClient.addMockProtocol("支付结果页", new MockRealNameProtocol(), new RealNameProcotol());
        }
        // These are the same three field names BindCardModel sets, so the load order of the two
        // models does not change them.
        CPProtocolGroup.getInstance().setFieldResultCode("code");
        CPProtocolGroup.getInstance().setFieldResultData("data");
        CPProtocolGroup.getInstance().setFieldResultMessage("msg");
    }

    public RealNameModel(Context context) {
        super(context);
    }

    /**
     * 检查是否实名认证
     */
    public void checkRealName(CommonResultHandler<RealNameResult> listener) {
        // The check takes no input from the caller, so a fresh, unfilled CheckRealNameParam is
        // sent.
        CheckRealNameParam param = new CheckRealNameParam();
        execute(param, listener);
    }

    /**
     * 发送短信验证码
     */
    public void sendVerifyCode(RealSendVerifyCodeParam param, CommonResultHandler<RealNameSendSMSResult> handler) {
        execute(param, handler);
    }

    /**
     * 校验短信验证码
     */
    public void verifySMSCode(RealVerifySMSCodeParam param, CommonResultHandler<VerifySMSCodeResult> handler) {
        execute(param, handler);
    }
}
