/*
 * Serializable result of a verify-code request: a token, an application ID and a request ID.
 */
package com.jd.robile.account.plugin.realname.entity;

import java.io.Serializable;

/**
 * 发送验证码结果
 */
public class VerifyResult implements Serializable {


    public String token;
    public String applyInfoId;
    public String aucReqId;
}
