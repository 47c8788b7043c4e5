/*
 * Carries the public string fields of the cookie info request on top of the common request fields;
 * AuthProtocol maps this class to the getCookieInfo URL.
 */
package com.jd.robile.account.plugin.authorize.protocol;

import com.jd.robile.account.plugin.core.common.CommonRequetsParam;

public class GetCookieInfoParam extends CommonRequetsParam {
	/**
	 * 客户id
	 */
	public String merCustomerId;
	
	/**
	 * 组件代码
	 */
	public String componentCode;
	
	/**
	 * 商户标识
	 */
	public String partnerId;
	
	/**
	 * app标识
	 */
	public String appId;
	
	/**
	 * 登录角色
	 */
	public String loginRole;
	
	/**
	 * 签名
	 */
	public String sign;
	
	/**
	 * 安全字符串
	 */
	public String securityStr;
	
	/**
	 * 扩展字段，json格式
	 */
	public String extJson;
	
}
