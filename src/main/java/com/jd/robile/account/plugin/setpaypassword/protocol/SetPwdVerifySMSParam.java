package com.jd.robile.account.plugin.setpaypassword.protocol;

import com.jd.robile.account.plugin.core.common.CommonRequetsParam;

/**
 * 验证用户输入的短信验证码是否正确
 */
public class SetPwdVerifySMSParam extends CommonRequetsParam{
	/** 手机号 */
	public String phone;
	/** 验证码 */
	public String verifyCode;

}
