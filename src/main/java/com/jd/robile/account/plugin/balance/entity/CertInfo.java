/*
 * Identity certificate data with masked number and name.
 */
package com.jd.robile.account.plugin.balance.entity;

import java.io.Serializable;

public class CertInfo implements Serializable{
	public String credentialsType;
	public String credentialsNoMask;
	public String realNameMask;
}
