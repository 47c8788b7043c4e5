/*
 * Sends the four recharge requests (check, index, SMS code and submit) through the network client
 * and hands each result to the caller's notifier. The static block registers RechargeProtocol,
 * which maps each parameter class to its URL and result type. It also adds the mock protocol in
 * mock mode and sets the response fields that hold the code, data and message. It runs once, when
 * the class is first initialized, for example by the first new RechargeModel.
 */
package com.jd.robile.account.plugin.recharge.model;

import android.content.Context;
import android.text.TextUtils;

import com.jd.robile.account.plugin.RunningContext;
import com.jd.robile.account.plugin.core.client.CommonModel;
import com.jd.robile.account.plugin.core.client.CommonResultNotifier;
import com.jd.robile.account.plugin.recharge.entity.RechargeIndexInfo;
import com.jd.robile.account.plugin.recharge.entity.RechargeValidateSmsInfo;
import com.jd.robile.account.plugin.recharge.mock.MockRechargeProcotol;
import com.jd.robile.account.plugin.recharge.protocol.RechargeCheckParam;
import com.jd.robile.account.plugin.recharge.protocol.RechargeHandleParam;
import com.jd.robile.account.plugin.recharge.protocol.RechargeIndexParam;
import com.jd.robile.account.plugin.recharge.protocol.RechargeProtocol;
import com.jd.robile.account.plugin.recharge.protocol.RechargeValidateSmsParam;
import com.jd.robile.network.NetClient;
import com.jd.robile.network.protocol.CPProtocolGroup;

public class RechargeModel extends CommonModel {
    public final static String RECHARGE_TIP_URL = "https://qianbao.jd.com/p/page/fundDefBankCardIntroduce.htm";

    static {
        NetClient.addProtocol(new RechargeProtocol());

        if (RunningContext.mock) {
            NetClient.addMockProtocol("充值模块", new MockRechargeProcotol(), new RechargeProtocol());
        }

        CPProtocolGroup.getInstance().setFieldResultCode("code");
        CPProtocolGroup.getInstance().setFieldResultData("data");
        CPProtocolGroup.getInstance().setFieldResultMessage("msg");
    }

    public RechargeModel(Context context) {
        super(context);
    }

    /**
     * 充值校验
     */
    public void rechargeCheck(CommonResultNotifier<Void> commonResultHandler) {
        RechargeCheckParam param = new RechargeCheckParam();
        execute(param, commonResultHandler);
    }

    /**
     * 获取充值索引信息
     */
    public void getRechargeIndex(String encryptCardNo, CommonResultNotifier<RechargeIndexInfo> commonResultHandler) {
        RechargeIndexParam param = new RechargeIndexParam();
        // An empty card number leaves the field unset, so the index query that follows the check
        // sends no card number.
        if (!TextUtils.isEmpty(encryptCardNo)) {
            param.encryptCardNo = encryptCardNo;
        }
        execute(param, commonResultHandler);
    }

    /**
     * 发送短信验证码
     */
    public void rechargeValidateSms(String amount
            , String bankCardId, CommonResultNotifier<RechargeValidateSmsInfo> commonResultHandler) {
        RechargeValidateSmsParam param = new RechargeValidateSmsParam();
        // Both values are passed as given; RechargeActivity.verifySMSCode already rejects empty
        // ones before calling here.
        param.amount = amount;
        param.bankCardId = bankCardId;
        execute(param, commonResultHandler);
    }

    /**
     * 充值处理
     */
    public void rechargeHandle(RechargeHandleParam param, CommonResultNotifier<Void> commonResultHandler) {
        // A null param sends nothing and never calls the notifier.
        if (null != param) {
            execute(param, commonResultHandler);
        }
    }
}
