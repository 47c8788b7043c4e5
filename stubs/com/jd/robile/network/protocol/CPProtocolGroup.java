// Stand-in for the outside library com.jd.robile.network.protocol (not served by any registry).
package com.jd.robile.network.protocol;

import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

/**
 * Process-wide table of request class -> action, and the key names of the response envelope.
 */
public class CPProtocolGroup {
    private static final CPProtocolGroup sInstance = new CPProtocolGroup();
    private static final Map<Class<?>, CPProtocolAction> sActions = new ConcurrentHashMap<Class<?>, CPProtocolAction>();

    private volatile String mFieldResultCode = "code";
    private volatile String mFieldResultData = "data";
    private volatile String mFieldResultMessage = "msg";

    public static CPProtocolGroup getInstance() {
        return sInstance;
    }

    /**
     * A later action for the same request class replaces the earlier one.
     */
    public static void addAction(Class<? extends RequestParam> paramClass, CPProtocolAction action) {
        if (paramClass != null && action != null) {
            sActions.put(paramClass, action);
        }
    }

    /**
     * The action registered for exactly the param's class, or null.
     */
    public static CPProtocolAction getAction(RequestParam param) {
        return param == null ? null : sActions.get(param.getClass());
    }

    public void setFieldResultCode(String field) {
        mFieldResultCode = field;
    }

    public void setFieldResultData(String field) {
        mFieldResultData = field;
    }

    public void setFieldResultMessage(String field) {
        mFieldResultMessage = field;
    }

    public String getFieldResultCode() {
        return mFieldResultCode;
    }

    public String getFieldResultData() {
        return mFieldResultData;
    }

    public String getFieldResultMessage() {
        return mFieldResultMessage;
    }
}
