/*
 * One selectable bank card returned by the index request for card verification; every field is a
 * plain string.
 */
package com.jd.robile.account.plugin.setpaypassword.entity;

import java.io.Serializable;

/**
 * 用于设置密码的银行卡信息
 */
public class SetPwdVerifyCardIndo implements Serializable{
	private static final long serialVersionUID = 7000458387945490319L;
	//银行名称
	public String bankName;
	//银行代码
	public String bankCode;
	//卡类型
	public String cardType;
	//卡尾号
	public String cardTailNo;
	//图标
	public String icon;
	
	
}
