/*
 * Text fields for a result display: titles, content, tips, account and amount.
 */
package com.jd.robile.account.plugin.balance.entity;

import java.io.Serializable;

public class ResultInfo implements Serializable {
	private static final long serialVersionUID = 1L;
	public String titleMessage;// 标题
	public String content;// 主体说明信息
	//tip*为提示信息
	public String tip;
	public String tip1;
	public String tip2;
	/**
	 * Starts at ResultStatus.SUCCESS; the other values are processing and fail.
	 */
	public String resultStatus = ResultStatus.SUCCESS;//结果状态：成功，失败或者正在处理中
	public String title;//主标题
	public String amountTip;//主体标题
	public String account;//账户
	//账户提示
	public String accountTip;
	public String amount;
}
