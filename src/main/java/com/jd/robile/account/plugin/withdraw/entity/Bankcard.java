package com.jd.robile.account.plugin.withdraw.entity;

import java.io.Serializable;

/**
 * 获取银行卡信息数据项
 * 
 */
public class Bankcard implements Serializable {
	private static final long serialVersionUID = 5009011025430221791L;
	
	/**
	 * 添加银行卡常量.
	 */
    public static final String ADD_NEW_CARD = "ADD_NEW_CARD";
	/**
	 * Public fields are filled by the network layer from response JSON keys of the same names.
	 */
	public String bankCode;// 银行编码
	public String bankCodeEn;// 银行英文编码
	public String bankName; // 银行名字
	public String bankCardId; // 该数据可能不带回来
	public String bankCardTailNumber; // 银行卡号尾号
	public int bindType; // 银行卡类型
	public int bankCardType; // 银行卡类型 （1-借记卡，2-贷记卡）
	public String name;//用户声明的姓名
	public String bankcardTel;//用户声明的手机
	public boolean activate;//是否激活
	public int activeTag;//激活标志
	public boolean defaultCard; // 是否是默认卡
	public String icon;//银行图标
	public boolean tagDrawCard;//标记提现卡
	public boolean tagRechargeCard;//标记充值卡
	/**
	 * Both flags start true, so a card whose data omits them counts as usable for withdrawal and
	 * recharge.
	 */
	public boolean withdrawFlag = true;//个人提现标志(是否可用于提现)
	public boolean withrechargeFlag = true;//个人充值标志(是否可用于充值)
	public String delayTime;

}
