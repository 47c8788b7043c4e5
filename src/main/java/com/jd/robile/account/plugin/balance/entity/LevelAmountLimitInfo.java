/*
 * A message and a URL, serialized with a fixed serialVersionUID.
 */
package com.jd.robile.account.plugin.balance.entity;

import java.io.Serializable;

public class LevelAmountLimitInfo implements Serializable { 
	private static final long serialVersionUID = 1115714030088627770L;
	public String msg;

	public String url;
	
}
