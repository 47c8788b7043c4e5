/*
 * Receives a request's outcome. CommonResultCallBackAdapter calls one of notifySuccess,
 * notifyFailure or notifyCancel and then notifyFinish, while prepare takes the caller's Context
 * and returns whether to proceed.
 */
package com.jd.robile.account.plugin.core.client;

import android.content.Context;

public interface CommonResultNotifier<DataType> {
    public boolean prepare(Context context);
    public void notifySuccess(int code, DataType obj, String message);
    public void notifyCancel();
    public void notifyFailure(String message);
    public void notifyFinish();
}
