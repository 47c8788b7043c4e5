package com.jd.robile.account.plugin.setpaypassword.protocol;

import com.jd.robile.account.plugin.core.common.CommonRequetsParam;

/**
 * 发送验证码请求参数
 */
public class SetPwdSendSMSParam extends CommonRequetsParam{
	/** 密钥 */
	public String key;
	
	/** 是否加密 */
	public int cipherType;
	/** 手机号或卡号 */
	public String cardCert;
}
