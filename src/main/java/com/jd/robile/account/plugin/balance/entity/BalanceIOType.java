package com.jd.robile.account.plugin.balance.entity;

/**
 * Direction codes match the amountIO values sent in balance record queries.
 */
public class BalanceIOType {
	public static final String ALL = "A";
	public static final String INCOME = "I";// 收入
	public static final String OUTLAY = "O";// 支出
}
