/*
 * String values for a result's state, used as ResultInfo.resultStatus.
 */
package com.jd.robile.account.plugin.balance.entity;

public class ResultStatus {
	public static final String PROCESSING = "processing"; // 处理中
	public static final String SUCCESS = "success"; // 成功
	public static final String FAIL = "fail"; // 失败
}
