/*
 * Entry point for card-binding requests: callers pass in a parameter and a result handler, and
 * each method forwards both to the inherited execute. The static block runs once, when the class
 * is first loaded. It registers the binding protocol with NetClient, adds the mock protocol when
 * RunningContext.mock is set, and names code, data and msg as the response fields on the shared
 * CPProtocolGroup.
 */
package com.jd.robile.account.plugin.realname.model;

import android.content.Context;

import com.jd.robile.account.plugin.RunningContext;
import com.jd.robile.account.plugin.core.client.CommonModel;
import com.jd.robile.account.plugin.core.client.CommonResultHandler;
import com.jd.robile.account.plugin.realname.entity.CardBin;
import com.jd.robile.account.plugin.realname.entity.SupportBankCardResult;
import com.jd.robile.account.plugin.realname.entity.VerifyResult;
import com.jd.robile.account.plugin.realname.entity.VerifySMSCodeResult;
import com.jd.robile.account.plugin.realname.mock.MockBindCardProtocol;
import com.jd.robile.account.plugin.realname.protocol.bindcard.BindCardParam;
import com.jd.robile.account.plugin.realname.protocol.bindcard.BindCardProtocol;
import com.jd.robile.account.plugin.realname.protocol.bindcard.BindSendVerifyCodeParam;
import com.jd.robile.account.plugin.realname.protocol.bindcard.BindVerifySMSCodeParam;
import com.jd.robile.account.plugin.realname.protocol.bindcard.GetSupportBankCardListParam;
import com.jd.robile.network.NetClient;
import com.jd.robile.network.protocol.CPProtocolGroup;

/**
 * 绑卡数据操作
 */
public class BindCardModel extends CommonModel {

    static {
        NetClient.addProtocol(new BindCardProtocol());
        if (RunningContext.mock) {
            // Only in mock mode: the mock is registered under the label 绑卡, together with a
            // separate BindCardProtocol instance.
            NetClient.addMockProtocol("绑卡", new MockBindCardProtocol(), new BindCardProtocol());
        }
        // CPProtocolGroup is a shared singleton, and RealNameModel sets the same three names, so
        // whichever model loads first, the other leaves these values unchanged.
        CPProtocolGroup.getInstance().setFieldResultCode("code");
        CPProtocolGroup.getInstance().setFieldResultData("data");
        CPProtocolGroup.getInstance().setFieldResultMessage("msg");
    }


    public BindCardModel(Context context) {
        super(context);
    }

    /**
     * 获取解析卡bin
     *
     * @param cardNum  卡号
     */
    public void getQueryCardBin(String cardNum, String type, String busniessType,
                                CommonResultHandler<CardBin> listener) {
        // Only cardNo, type and busniessType are filled in; the result arrives through listener as
        // a CardBin.
        BindCardParam param = new BindCardParam();
        param.cardNo = cardNum;
        param.type = type;
        param.busniessType = busniessType;
        execute(param, listener);
    }

    /**
     * 发送短信验证码
     */
    public void sendVerifyCode(BindSendVerifyCodeParam param, CommonResultHandler<VerifyResult> handler) {
        execute(param, handler);
    }

    /**
     * 校验短信验证码
     */
    public void verifySMSCode(BindVerifySMSCodeParam param, CommonResultHandler<VerifySMSCodeResult> handler) {
        execute(param, handler);
    }


    /**
     * 查询支持的银行卡列表接口
     */
    public void getSupportBankCard(GetSupportBankCardListParam param, CommonResultHandler<SupportBankCardResult> notifier) {
        execute(param, notifier);
    }
}
