/*
 * Holds the balance text and account level returned by the balance-and-level request.
 */
package com.jd.robile.account.plugin.balance.entity;

import java.io.Serializable;

public class BalanceAmountAndLevelInfo implements Serializable {
	public AccountLevel accountLevel;
	/**
	 * 用户余额
	 */
	public String accountBalance;

}
