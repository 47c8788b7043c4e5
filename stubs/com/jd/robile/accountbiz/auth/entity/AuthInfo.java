// Stand-in for the outside library com.jd.robile.accountbiz (not served by any registry): what a caller passes to authorize a wallet user.
package com.jd.robile.accountbiz.auth.entity;

import java.io.Serializable;

/**
 * The caller's authorization request, passed in an intent extra.
 */
public class AuthInfo implements Serializable {

    private static final long serialVersionUID = 1L;

    public String merCustomerId;
    public String partnerId;
    public String appId;
    public String sign;
    public String loginRole;
    public String extJson;
    public String componentCode;
    public String securityStr;

    /**
     * The user must be real-named before the authorization counts as finished.
     */
    public boolean needRealName = false;

    /**
     * Only authorize; opening the wallet afterwards is left to the caller.
     */
    public boolean authOnly = false;

    /**
     * Not serialized: the callback usually belongs to a screen that does not travel with this
     * object.
     */
    public transient AuthResultNotifier authFinishCallBack;

    public boolean authOnly() {
        return authOnly;
    }
}
