/*
 * Front door for the pay password requests. Loading the class registers SetPwdProcotol with
 * NetClient and adds MockSetPwdProtocol when RunningContext.mock is set. It also tells the shared
 * CPProtocolGroup to read the code, data and msg fields from responses. Each public method passes
 * its param to CommonModel.execute. The param's class selects the URL and result type that
 * SetPwdProcotol mapped, and the handler receives the parsed result.
 */
package com.jd.robile.account.plugin.setpaypassword.model;

import android.content.Context;

import com.jd.robile.account.plugin.RunningContext;
import com.jd.robile.account.plugin.core.client.CommonModel;
import com.jd.robile.account.plugin.core.client.CommonResultHandler;
import com.jd.robile.account.plugin.setpaypassword.entity.SetPassWordResult;
import com.jd.robile.account.plugin.setpaypassword.entity.SetPwdIndexResult;
import com.jd.robile.account.plugin.setpaypassword.entity.SetPwdSendSMSResult;
import com.jd.robile.account.plugin.setpaypassword.entity.SetPwdVerifySMSResult;
import com.jd.robile.account.plugin.setpaypassword.mock.MockSetPwdProtocol;
import com.jd.robile.account.plugin.setpaypassword.protocol.SetPassWordParam;
import com.jd.robile.account.plugin.setpaypassword.protocol.SetPwdIndexParam;
import com.jd.robile.account.plugin.setpaypassword.protocol.SetPwdProcotol;
import com.jd.robile.account.plugin.setpaypassword.protocol.SetPwdSendSMSParam;
import com.jd.robile.account.plugin.setpaypassword.protocol.SetPwdVerifySMSParam;
import com.jd.robile.network.NetClient;
import com.jd.robile.network.protocol.CPProtocolGroup;

/**
 * 设置支付密码Model
 */
public class SetPwdModel extends CommonModel {
	static {
		// Constructing the protocol runs its static block, which maps each param class to its URL
		// and result type.
		NetClient.addProtocol(new SetPwdProcotol());
		
		// The mock is registered under a display label together with the real protocol.
		if (RunningContext.mock) {
			NetClient.addMockProtocol(
					"设置支付密码", 
					new MockSetPwdProtocol(), 
					new SetPwdProcotol());
		}

		// These field names are set on the singleton group, so they apply to every response it
		// parses, not only to this feature's responses.
		CPProtocolGroup.getInstance().setFieldResultCode(
				"code");
		CPProtocolGroup.getInstance().setFieldResultData(
				"data");
		CPProtocolGroup.getInstance().setFieldResultMessage(
				"msg");
	}

	public SetPwdModel(Context context) {
		super(context);
	}

	/**
	 * 获取验证银行卡列表
	 * 
	 * @param param
	 * @param notifier
	 */
	public void getSetPwdIndexInfo(SetPwdIndexParam param,
			CommonResultHandler<SetPwdIndexResult> notifier) {
		execute(param, notifier);
	}

	/**
	 * 获取验证码
	 * @param param
	 * @param notifier
	 */
	public void sendSMSCode(SetPwdSendSMSParam param,CommonResultHandler<SetPwdSendSMSResult> notifier){
		execute(param, notifier);
	}
	
	/**
	 * 确认验证码
	 * @param param
	 * @param notifier
	 */
	public void verifySMSCode(SetPwdVerifySMSParam param,CommonResultHandler<SetPwdVerifySMSResult> notifier){
		execute(param, notifier);
	}
	
	/**
	 * 设置支付密码接口
	 * @param param
	 * @param notifier
	 */
	public void setPassWord(SetPassWordParam param,CommonResultHandler<SetPassWordResult> notifier){
		execute(param, notifier);
	}

}
