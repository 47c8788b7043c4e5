package com.jd.robile.account.plugin.balance.entity;

import java.io.Serializable;

/**
 * The account's real-name level and the tip text that describes its limit.
 */
public class AccountLevel implements Serializable {
	/**
	 * "0" means not real-named.
	 */
	public String level;

	/**
	 * Both fields are held as received; nothing here checks or converts them.
	 */
	public String plainText;

}
