/*
 * Holds the browser screen's state: the start URL, title, title-bar colour, post settings and a
 * pending JavaScript callback name. setCallback, setCallbackForResult and releaseCallback always
 * write the name and its for-result flag together, so isCallbackForResult always describes
 * whatever getCallback returns.
 */
package com.jd.robile.account.plugin.browser;

import com.jd.robile.frame.UIData;
import com.jd.robile.network.protocol.RequestParam;

import java.util.HashMap;

public class BrowserData implements UIData {

    private static final long serialVersionUID = 1L;

    public String mainUrl = null; // 首页地址 
    public String title = null;
    /**
     * 0 means no colour; BrowserActivity.setSimpleTitle ignores both 0 and -1.
     */
    public int titleBackgroundColor = 0;
    public String goBackListener = null;
    private String callback = null;
    private boolean isCallbackForResult = false;

    public boolean isPost = false;
    public RequestParam postParam = null;
    public HashMap<String, String> cacheData = null;

    public void releaseCallback() {
        callback = null;
        isCallbackForResult = false;
    }

    public void setCallbackForResult(String callback) {
        this.callback = callback;
        isCallbackForResult =true;
    }

    public void setCallback(String callback) {
        this.callback = callback;
        isCallbackForResult =false;
    }

    public boolean isCallbackForResult() {
        return isCallbackForResult;

    }
    public String getCallback() {
        return callback;
    }
}
