/*
 * Gives callers the three withdrawal calls: check, fetch info and submit. The static block runs
 * once when the class is first loaded, before any instance can send a request. It registers
 * WithDrawProtocol with NetClient and adds the mock protocol when RunningContext.mock is set. It
 * also tells CPProtocolGroup which JSON keys hold the result code, data and message. Each method
 * passes a request param and a typed handler to the inherited execute.
 */
package com.jd.robile.account.plugin.withdraw.model;

import android.content.Context;

import com.jd.robile.account.plugin.RunningContext;
import com.jd.robile.account.plugin.core.client.CommonModel;
import com.jd.robile.account.plugin.core.client.CommonResultHandler;
import com.jd.robile.account.plugin.withdraw.entity.WithDrawInfo;
import com.jd.robile.account.plugin.withdraw.entity.WithDrawResult;
import com.jd.robile.account.plugin.withdraw.mock.MockWithDrawProtocol;
import com.jd.robile.account.plugin.withdraw.protocol.WithDrawInfoParam;
import com.jd.robile.account.plugin.withdraw.protocol.WithDrawParam;
import com.jd.robile.account.plugin.withdraw.protocol.WithDrawProtocol;
import com.jd.robile.account.plugin.withdraw.protocol.WithDrawVerifyParam;
import com.jd.robile.network.NetClient;
import com.jd.robile.network.protocol.CPProtocolGroup;

/**
 * 提现模块推扣的model.
 * 
 * 
 */
public class WithDrawModel extends CommonModel {

	static {
		NetClient.addProtocol(new WithDrawProtocol());
		
		if (RunningContext.mock) {
			// The mock is registered under the label "提现" and paired with a real WithDrawProtocol
			// instance; this happens only in mock mode.
			NetClient.addMockProtocol("提现", new MockWithDrawProtocol(), new WithDrawProtocol());
		}
		
		
		// 内置协议：约定返回数据的封装格式
		CPProtocolGroup.getInstance().setFieldResultCode("code");
		// These key names must match the response envelope, as the mock's JSON shows with code,
		// data and msg.
		CPProtocolGroup.getInstance().setFieldResultData("data");
		CPProtocolGroup.getInstance().setFieldResultMessage("msg");
	}

	/**
	 * 初始化.
	 * 
	 * @param context
	 */
	public WithDrawModel(Context context) {
		super(context);
	}

	
	/**
	 * 检查是否可以提现.
	 * 
	 * @param param
	 * @param notifier
	 */

	public void chechWithDraw(WithDrawVerifyParam param,
			final CommonResultHandler<Void> notifier) {
		// A null param is replaced by an empty one, since the check request declares no fields of
		// its own.
		if(param==null)
			param=new WithDrawVerifyParam();
		execute(param, notifier);
	}

	/**
	 * 获取可以提现的尾号.
	 * 
	 * @param encryptCardN
	 * @param notifier
	 */
	public void getWithDrawInfo(String encryptCardN,
			final CommonResultHandler<WithDrawInfo> notifier) {
		// The caller's string is copied unchanged into encryptCardN.
		WithDrawInfoParam param=new WithDrawInfoParam();
		param.encryptCardN=encryptCardN;
		execute(param, notifier);
	}

	/**
	 * 提现的请求.
	 * 
	 * @param param
	 * @param notifier
	 */
	public void getWithDraw(WithDrawParam param, final CommonResultHandler<WithDrawResult> notifier) {
		// Unlike the check call, a null param is passed on as is.
		execute(param, notifier);
	}



}
