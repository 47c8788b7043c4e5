/*
 * Result of the pay password index request: the key used for setting the password and the cards
 * the user may verify with.
 */
package com.jd.robile.account.plugin.setpaypassword.entity;

import java.io.Serializable;
import java.util.List;

/**
 * 返回结果实体类
 */
public class SetPwdIndexResult implements Serializable {
	private static final long serialVersionUID = -618015276660118163L;
	/** 设置支付密码密钥 */
	public String secrutyKey;
	
	/** 可选银行卡信息 */
	public List<SetPwdVerifyCardIndo> cardVoList;
	
}
