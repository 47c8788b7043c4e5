package com.jd.robile.account.plugin.setpaypassword.protocol;

import com.jd.robile.account.plugin.core.common.CommonRequetsParam;

/**
 * 设置对支付密码的请求参数
 */
public class SetPassWordParam extends CommonRequetsParam{

	/** 新支付密码 */
	public String newPayPassword;
	
	/**操作类型  1:设置支付密码*/
	public int opType;
	
	/**是否加密 0：不加密 1：加密*/
	public int cipherType;
	
	/** 密钥 */
	public String key;

	// 授权标识
	public String eid ;
	
}
