/*
 * Registers the four pay password endpoints: index, send SMS, verify SMS and open-or-update
 * password. Each action binds a request param class to a URL from CommonUrl.getPayPwdUrl and to
 * the class its response is parsed into. The binding happens once, when the class is first
 * initialized. load does nothing, so the static block is the only wiring.
 */
package com.jd.robile.account.plugin.setpaypassword.protocol;

import com.jd.robile.account.plugin.core.common.CommonUrl;
import com.jd.robile.account.plugin.setpaypassword.entity.SetPassWordResult;
import com.jd.robile.account.plugin.setpaypassword.entity.SetPwdIndexResult;
import com.jd.robile.account.plugin.setpaypassword.entity.SetPwdSendSMSResult;
import com.jd.robile.account.plugin.setpaypassword.entity.SetPwdVerifySMSResult;
import com.jd.robile.network.protocol.CPProtocol;
import com.jd.robile.network.protocol.CPProtocolAction;
import com.jd.robile.network.protocol.CPProtocolGroup;

/**
 * 设置支付密码协议
 */
public class SetPwdProcotol implements CPProtocol {
	
	static {
		CPProtocolGroup.addAction(SetPwdIndexParam.class,
				new CPProtocolAction(
						CommonUrl.getPayPwdUrl("payPasswordIndex"), 
						false, 
						SetPwdIndexResult.class));
		
		CPProtocolGroup.addAction(SetPwdSendSMSParam.class,
				new CPProtocolAction(
						CommonUrl.getPayPwdUrl("sendValidSms"), 
						false, 
						SetPwdSendSMSResult.class));
		
		CPProtocolGroup.addAction(SetPwdVerifySMSParam.class,
				new CPProtocolAction(
						CommonUrl.getPayPwdUrl("validSms"), 
						false, 
						SetPwdVerifySMSResult.class));
		
		CPProtocolGroup.addAction(SetPassWordParam.class,
				new CPProtocolAction(
						CommonUrl.getPayPwdUrl("openOrUpdatePayPassword"), 
						false, 
						SetPassWordResult.class));
	}
	
	public SetPwdProcotol() {
	}

	/**
	 * Empty: registration has already happened in the static block.
	 */
	@Override
	public void load(CPProtocolGroup group) {
	}
	
}
