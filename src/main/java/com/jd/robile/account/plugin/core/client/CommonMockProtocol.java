/*
 * Builds JSON response envelope strings for mock protocols, passing data and the optional
 * resultCtrl object through the inherited toJson. A null msg becomes an empty string: for example,
 * resultContent(0, null, x) gives {"data":<toJson(x)>,"msg":"","code":0}.
 */
package com.jd.robile.account.plugin.core.client;

import com.jd.robile.network.mock.MockProtocol;

public abstract class CommonMockProtocol extends MockProtocol{
    public String resultContent(int code, String msg, Object data) {
    	return String.format("{\"data\":%s,\"msg\":\"%s\",\"code\":%d}", toJson(data), (msg == null ? "" : msg), code);
    }
    public String resultContent(int code, String msg, Object resultContent, Object resultControl) {
    	return String.format("{\"resultCtrl\":%s,\"data\":%s,\"msg\":\"%s\",\"code\":%d}", toJson(resultControl), toJson(resultContent), (msg == null ? "" : msg), code);
    }
}
