/*
 * Issues the balance plugin's network requests: each public method builds a request parameter
 * object and passes it, with the caller's handler, to the inherited execute. The class's static
 * initializer runs once before first use. It registers BalanceProtocol, whose own static block
 * maps each parameter class to its URL and result type. When RunningContext.mock is set, it also
 * registers a mock protocol. It then sets the response field names on the shared CPProtocolGroup.
 */
package com.jd.robile.account.plugin.balance.model;

import android.content.Context;
import android.text.TextUtils;

import com.jd.robile.account.plugin.RunningContext;
import com.jd.robile.account.plugin.balance.entity.BalanceAmountAndLevelInfo;
import com.jd.robile.account.plugin.balance.entity.BalanceRecordsInfo;
import com.jd.robile.account.plugin.balance.entity.CertInfo;
import com.jd.robile.account.plugin.balance.mock.MockBalanceProcotol;
import com.jd.robile.account.plugin.balance.protocol.BalanceAndLevelParam;
import com.jd.robile.account.plugin.balance.protocol.BalanceProtocol;
import com.jd.robile.account.plugin.balance.protocol.BalanceQueryAccountInfoParam;
import com.jd.robile.account.plugin.balance.protocol.BalanceRecordsParam;
import com.jd.robile.account.plugin.core.client.CommonModel;
import com.jd.robile.account.plugin.core.client.CommonResultHandler;
import com.jd.robile.network.NetClient;
import com.jd.robile.network.protocol.CPProtocolGroup;

public class BalanceModel extends CommonModel {

    static {
        // Creating the instance forces BalanceProtocol's static initializer to run, so its actions
        // are registered before any request here runs.
        NetClient.addProtocol(new BalanceProtocol());
        if (RunningContext.mock) {
            NetClient.addMockProtocol(BalanceModel.class.toString(),
                    new MockBalanceProcotol(), new BalanceProtocol());
        }

        // These settings go on the getInstance() object, so they hold for every caller that uses
        // it, not just this model.
        CPProtocolGroup.getInstance().setFieldResultCode("code");
        CPProtocolGroup.getInstance().setFieldResultData("data");
        CPProtocolGroup.getInstance().setFieldResultMessage("msg");
    }

    public BalanceModel(Context context) {
        super(context);
    }

    /**
     * 获取余额等信息
     */
    public void getBanlanceAndLevel(CommonResultHandler<BalanceAmountAndLevelInfo> notifier) {
        execute(new BalanceAndLevelParam(), notifier);
    }

    /**
     * 获取账户详情
     */
    public void getAccountInfo(CommonResultHandler<CertInfo> notifier) {
        execute(new BalanceQueryAccountInfoParam(), notifier);
    }

    /**
     * 获取收入支出记录
     * 
     * @param recordType A：全部记录 I：收入 O：支出
     * @param pageSize 页面参数
     * @param timeStamp 获取记录定位时间
     * @param notifier 回调
     */
    public void getBalanceRecords(final String recordType,
            final int pageSize,
            final String timeStamp,
            CommonResultHandler<BalanceRecordsInfo> notifier) {
        // An empty or null recordType sends no request and never invokes notifier.
        if (!TextUtils.isEmpty(recordType)) {
            BalanceRecordsParam param = new BalanceRecordsParam();
            param.amountIO = recordType;
            param.pageSize = pageSize;
            param.timeStamp = timeStamp;
            execute(param, notifier);
        }
    }

}
