/*
 * Registers the recharge request mappings with CPProtocolGroup. Each parameter class gets an
 * action with its recharge URL and the class its data is parsed into, which is null for check and
 * submit because their notifiers take Void. The registration runs in the static block when the
 * class is initialized, which RechargeModel causes by constructing an instance; load itself does
 * nothing.
 */
package com.jd.robile.account.plugin.recharge.protocol;

import com.jd.robile.account.plugin.core.common.CommonUrl;
import com.jd.robile.account.plugin.recharge.entity.RechargeIndexInfo;
import com.jd.robile.account.plugin.recharge.entity.RechargeValidateSmsInfo;
import com.jd.robile.network.protocol.CPProtocol;
import com.jd.robile.network.protocol.CPProtocolAction;
import com.jd.robile.network.protocol.CPProtocolGroup;

public class RechargeProtocol implements CPProtocol {

    static {
        CPProtocolGroup.addAction(RechargeCheckParam.class, //充值校验
                new CPProtocolAction(CommonUrl.getRechargeUrl("checkRecharge"), false, null));
        CPProtocolGroup.addAction(RechargeIndexParam.class,//充值索引
                new CPProtocolAction(CommonUrl.getRechargeUrl("rechargeIndex"), false, RechargeIndexInfo.class));
        CPProtocolGroup.addAction(RechargeValidateSmsParam.class,//发送短信验证码
                new CPProtocolAction(CommonUrl.getRechargeUrl("sendValidateSms"), false, RechargeValidateSmsInfo.class));
        CPProtocolGroup.addAction(RechargeHandleParam.class,//充值业务提交
                new CPProtocolAction(CommonUrl.getRechargeUrl("handleRecharge"), false, null));
    }

    @Override
    public void load(CPProtocolGroup own) {
    }

}
