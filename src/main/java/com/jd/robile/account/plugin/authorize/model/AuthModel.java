/*
 * Model for the authorization calls: it builds request parameters, sends them through the
 * inherited execute, and interprets the cookie-info reply. Loading the class registers
 * AuthProtocol and the response field names once. getCookieInfo fills its request from the
 * AuthInfo held in RunningContext; handleCookieInfo then saves the returned values as gateway
 * cookies, records the jrId and starts the next screen through the Context, which must be a
 * PluginActivity. doAuth and getKey send requests with no fields set here.
 */
package com.jd.robile.account.plugin.authorize.model;

import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;

import com.jd.robile.account.plugin.RunningContext;
import com.jd.robile.account.plugin.authorize.entity.CookieInfo;
import com.jd.robile.account.plugin.authorize.entity.KeyInfo;
import com.jd.robile.account.plugin.authorize.protocol.AuthProtocol;
import com.jd.robile.account.plugin.authorize.protocol.DoAuthParam;
import com.jd.robile.account.plugin.authorize.protocol.GetCookieInfoParam;
import com.jd.robile.account.plugin.authorize.protocol.GetKeyParam;
import com.jd.robile.account.plugin.authorize.ui.AuthActivity;
import com.jd.robile.account.plugin.core.client.CommonModel;
import com.jd.robile.account.plugin.core.client.CommonResultHandler;
import com.jd.robile.account.plugin.realname.ui.bindcard.BindCardActivity;
import com.jd.robile.network.NetClient;
import com.jd.robile.network.http.PersistentCookieStore;
import com.jd.robile.network.protocol.CPProtocolGroup;
import com.jd.robile.plugin.PluginActivity;

import org.apache.http.impl.cookie.BasicClientCookie;

/**
 * auth module's model
 */
public class AuthModel extends CommonModel {
    /**
     * Used both for the persistent cookie store and, cast to PluginActivity, for starting plugin
     * screens.
     */
    private Context mContext;

    public AuthModel(Context context) {
        super(context);
        mContext = context;
    }

    // add protocol
    static {
        // Runs once per class load, before any instance can send a request, and names "code",
        // "data" and "msg" as the result code, data and message fields.
        NetClient.addProtocol(new AuthProtocol());

        CPProtocolGroup.getInstance().setFieldResultCode("code");
        CPProtocolGroup.getInstance().setFieldResultData("data");
        CPProtocolGroup.getInstance().setFieldResultMessage("msg");
    }

    /**
     * 获取cookie info
     *
     * @param notifier
     */
    public void getCookieInfo(CommonResultHandler<CookieInfo> notifier) {
        // Every field is copied from the AuthInfo that Plugin.startAuth stored; getAuthInfo
        // returns a blank one rather than null if none was set.
        GetCookieInfoParam param = new GetCookieInfoParam();
        param.merCustomerId = RunningContext.getAuthInfo().merCustomerId;
        param.partnerId = RunningContext.getAuthInfo().partnerId;
        param.appId = RunningContext.getAuthInfo().appId;
        param.sign = RunningContext.getAuthInfo().sign;
        param.loginRole = RunningContext.getAuthInfo().loginRole;
        param.extJson = RunningContext.getAuthInfo().extJson;
        param.componentCode = RunningContext.getAuthInfo().componentCode;
        param.securityStr = RunningContext.getAuthInfo().securityStr;

        execute(param, notifier);
    }

    /**
     * 自动认证
     *
     * @param notifier
     */
    public void doAuth(CommonResultHandler<Void> notifier) {
        DoAuthParam param = new DoAuthParam();

        execute(param, notifier);
    }


    /**
     * 获取秘钥信息
     *
     * @param notifier
     */
    public void getKey(CommonResultHandler<KeyInfo> notifier) {
        GetKeyParam param = new GetKeyParam();
        execute(param, notifier);
    }


    /**
     * Code 0 stores the cookies, then either opens card binding (when real name is required but
     * missing) or runs the finish callback. Code 42 stores the cookies and opens AuthActivity.
     * Code 41, code 0 without cookie info and any other code return an error message. A null return means navigation was
     * started.
     */
    public String handleCookieInfo(int resultCode, CookieInfo cookieInfo) {
        String result = null;

        // Example: code 0 with isRealName false while needRealName is true opens BindCardActivity
        // with the jrId; with needRealName false the finish callback runs instead, and both paths
        // return null.
        switch (resultCode) {
            case 0:
                // setCookie and the real-name check read cookieInfo, so code 0 without it fails.
                if (null == cookieInfo) {
                    result = "请求失败";
                    break;
                }
                // The cookies are replaced before any next screen is opened.
                setCookie(cookieInfo);
                if (null != cookieInfo) {
                    RunningContext.setJRId(cookieInfo.jrId);
                }
                Intent intentTarget = new Intent();
                /***********************************************  设定如果需要实名认证的情况下，切实名认证未通过，则认为该用户需要实名认证  *****************************************/
                if (RunningContext.getAuthInfo().needRealName && !cookieInfo.isRealName) {
                    // The jrId goes to card binding under the EXTRAKEY_JRID extra.
                    intentTarget.putExtra("EXTRAKEY_JRID", cookieInfo.jrId);
                    intentTarget.setClass(mContext, BindCardActivity.class);
                    ((PluginActivity) mContext).startPluginContext(intentTarget);
                } else {
                    // Plugin attaches this callback for requests that are not auth-only; its
                    // onFinish opens BalanceActivity and closes the Plugin screen.
                    RunningContext.getAuthInfo().authFinishCallBack.onFinish(cookieInfo.jrId);
                }
                break;
            case 42:
                // Code 42 passes cookieInfo straight to setCookie, which reads its fields, so this
                // case expects a non-null body.
                setCookie(cookieInfo);
                Intent intentAuth = new Intent();
                intentAuth.setClass(mContext, AuthActivity.class);
                ((PluginActivity) mContext).startPluginContext(intentAuth);
                break;
            case 41:
                result = "请求参数为空";
                break;
            default:
                result = "请求失败";
                break;
        }

        return result;
    }

    /**
     * Clears the client's cookies first, then builds a new persistent store whose cookies all use
     * the gateway host and path "/". The five request-side fields are written whatever their
     * values.
     */
    private void setCookie(CookieInfo cookieInfo) {
        mNetClient.clearCookie();
        // Same host as RunningContext.BASE_URL, so the cookies match gateway requests.
        String domain = "gateway.walletsvc.example";
        PersistentCookieStore myCookieStore = new PersistentCookieStore(mContext);
        BasicClientCookie c = new BasicClientCookie("partnerId", cookieInfo.partnerId);
        c.setDomain(domain);
        c.setPath("/");
        myCookieStore.addCookie(c);
        BasicClientCookie c1 = new BasicClientCookie("appId", cookieInfo.appId);
        c1.setDomain(domain);
        c1.setPath("/");
        myCookieStore.addCookie(c1);
        BasicClientCookie c2 = new BasicClientCookie("merCustomerId", cookieInfo.merCustomerId);
        c2.setDomain(domain);
        c2.setPath("/");
        myCookieStore.addCookie(c2);
        BasicClientCookie c3 = new BasicClientCookie("loginRole", cookieInfo.loginRole);
        c3.setDomain(domain);
        c3.setPath("/");
        myCookieStore.addCookie(c3);
        BasicClientCookie c4 = new BasicClientCookie("encrypt", cookieInfo.encrypt);
        c4.setDomain(domain);
        c4.setPath("/");
        myCookieStore.addCookie(c4);
        // jrId and merchantId are added only when non-empty, so a reply without them leaves no
        // such cookie.
        if (!TextUtils.isEmpty(cookieInfo.jrId)) {
            BasicClientCookie c5 = new BasicClientCookie("jrId", cookieInfo.jrId);
            c5.setDomain(domain);
            c5.setPath("/");
            myCookieStore.addCookie(c5);
        }
        if (!TextUtils.isEmpty(cookieInfo.merchantId)) {
            BasicClientCookie c6 = new BasicClientCookie("merchantId", cookieInfo.merchantId);
            c6.setDomain(domain);
            c6.setPath("/");
            myCookieStore.addCookie(c6);
        }
        // Installed only after every cookie is added, replacing the client's store.
        mNetClient.setCookieStore(myCookieStore);
    }

}
