package com.jd.robile.account.plugin.balance.entity;

/**
 * Same codes as BalanceIOType: "A" all, "I" income, "O" outlay.
 */
public final class BalanceType {
	public static final String ALL = "A";
	public static final String INCOME = "I";//收入
	public static final String OUTLAY = "O";//支出
}
