/*
 * One balance record: transaction time and day, amount, direction, balance after the transaction,
 * account number and flow number.
 */
package com.jd.robile.account.plugin.balance.entity;

import java.io.Serializable;
import java.math.BigDecimal;

/**
 * amountIO starts as O, the outlay code, until a value is set.
 */
public class BalanceInfo implements Serializable{
	private static final long serialVersionUID = 1L;
	/**
	 * 交易日期
	 */
	public String transTime;
	/**
	 * 金额
	 */
	public String amount;
	/**
	 * 账户流向I/O
	 */
	public String amountIO = "O"; 
	/**
	 * 交易后余额
	 */
	public BigDecimal atAamount;
	/**
	 * 备注
	 */
	public String ioDesc;
	/**
	 * 交期日期
	 */
	public String bizDay;
	/**
	 * 账户号
	 */
	public String accountNo;
	/**
	 * 流水号
	 */
	public String flowNo;
}
