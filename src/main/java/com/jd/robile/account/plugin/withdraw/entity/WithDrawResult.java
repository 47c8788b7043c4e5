/*
 * Serializable result of a withdrawal request, carrying only the returned message text.
 */
package com.jd.robile.account.plugin.withdraw.entity;

import java.io.Serializable;

/**
 * 提现返回的信息.
 * 
 */
public class WithDrawResult implements Serializable {

    public String msg;

}
