/*
 * Result of checking an SMS code: an encrypted card number plus the binding and real-name status
 * flags.
 */
package com.jd.robile.account.plugin.realname.entity;

import java.io.Serializable;

/**
 * 验证短信验证码结果
 */
public class VerifySMSCodeResult implements Serializable {

    private static final long serialVersionUID = -2720379647251675844L;

    public String encrptCardNo;
    public boolean bindStatus;
    public boolean realStatus;
}
