/*
 * When the class is first initialized, registers one action per balance request parameter class
 * with CPProtocolGroup, pairing an account URL built from a path segment with the entity class the
 * response maps to.
 */
package com.jd.robile.account.plugin.balance.protocol;

import com.jd.robile.account.plugin.balance.entity.BalanceAmountAndLevelInfo;
import com.jd.robile.account.plugin.balance.entity.BalanceRecordsInfo;
import com.jd.robile.account.plugin.balance.entity.CertInfo;
import com.jd.robile.account.plugin.core.common.CommonUrl;
import com.jd.robile.network.protocol.CPProtocol;
import com.jd.robile.network.protocol.CPProtocolAction;
import com.jd.robile.network.protocol.CPProtocolGroup;

/**
 * Creating an instance is what triggers the static registration.
 */
public class BalanceProtocol implements CPProtocol {
    
    static {
        // 余额和账户等级
        CPProtocolGroup.addAction(BalanceAndLevelParam.class,
                new CPProtocolAction(CommonUrl.getAccountUrl("balance"),
                        false, BalanceAmountAndLevelInfo.class));

        // 查询账户详情
        CPProtocolGroup.addAction(BalanceQueryAccountInfoParam.class, new CPProtocolAction(
                CommonUrl.getAccountUrl("query"),
                false,
                CertInfo.class));

        // 查询支出，收入等记录
        CPProtocolGroup.addAction(BalanceRecordsParam.class, new CPProtocolAction(
                CommonUrl.getAccountUrl("records"),
                false,
                BalanceRecordsInfo.class));
    }
    
    /**
     * All registration happens in the static block, so nothing is added here for the given group.
     */
    @Override
    public void load(CPProtocolGroup protocolGroup) {
    }
}
