/*
 * Serializable cookie-info reply: the request-side fields and encrypt, plus jrId, merchantId and
 * isRealName; AuthModel writes most string fields as gateway cookies.
 */
package com.jd.robile.account.plugin.authorize.entity;

import java.io.Serializable;

/**
 * 请求参数保管信息
 */
public class CookieInfo  implements Serializable {
    public String partnerId;
    public String appId;
    public String merCustomerId;
    public String loginRole;
    public String encrypt;

    // response
    public String jrId;
    public String merchantId;

    /**
     * 用户是否实名认证 true：实名认证过 false：未实名认证
     */
    public boolean isRealName;

    public String extJson;
}
