package com.jd.robile.account.plugin.setpaypassword.entity;

import java.io.Serializable;

/**
 * 发送验证码返回结果
 */
public class SetPwdSendSMSResult implements Serializable {

}
