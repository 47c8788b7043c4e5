package com.jd.robile.account.plugin.realname.entity;

import java.io.Serializable;

/**
 * 发送短信请求返回对象
 */
public class RealNameSendSMSResult implements Serializable {
    /**
     * 验证请求ID
     */
    public String verifyReqId;
}
