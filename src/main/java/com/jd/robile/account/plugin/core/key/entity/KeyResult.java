/*
 * Serializable holder for the payment key and public key a key request returns.
 */
package com.jd.robile.account.plugin.core.key.entity;

import java.io.Serializable;

public class KeyResult implements Serializable{
	/**
	 * 支付用密钥
	 */
	public String key;
	/**
	 * 公钥
	 */
	public String pubKey;
}
