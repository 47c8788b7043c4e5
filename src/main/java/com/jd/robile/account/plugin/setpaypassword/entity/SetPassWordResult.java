/*
 * Result of the open-or-update pay password request, holding the operation type the server
 * returns.
 */
package com.jd.robile.account.plugin.setpaypassword.entity;

import java.io.Serializable;

/**
 * 设置支付密码返回定义
 */
public class SetPassWordResult implements Serializable {
	private static final long serialVersionUID = 7013134141796110779L;
	public int openOrUpdatePayPasswordType;
}
