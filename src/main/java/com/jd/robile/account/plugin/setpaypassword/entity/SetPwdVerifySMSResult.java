/*
 * Result type for the SMS code check; it declares no data fields beyond the version id.
 */
package com.jd.robile.account.plugin.setpaypassword.entity;

import java.io.Serializable;

/**
 * 向服务端验证用户输入的短信验证码验证码返回结果
 */
public class SetPwdVerifySMSResult implements Serializable {

	private static final long serialVersionUID = 2199015827608930153L;
	
}
