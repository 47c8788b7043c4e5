// Stand-in for the outside library com.jd.robile.frame (not served by any registry).
package com.jd.robile.frame;

import com.jd.robile.frame.concurrent.Callbackable;

/**
 * Turns a Result into notifier calls: an internal error becomes notifyFailure with its code,
 * anything else notifySuccess; notifyFinish always follows.
 */
public class ResultCallbackAdapter<DataType> implements Callbackable<Result<DataType>> {
    private final ResultNotifier<DataType> mNotifier;

    public ResultCallbackAdapter(ResultNotifier<DataType> notifier) {
        mNotifier = notifier;
    }

    @Override
    public void callback(Result<DataType> result) {
        if (mNotifier == null) {
            return;
        }
        if (result == null) {
            mNotifier.notifyFailure(-1, null);
        } else if (result.existInternalError()) {
            mNotifier.notifyFailure(result.internalError(), result.message);
        } else {
            mNotifier.notifySuccess(result.obj, result.message);
        }
        mNotifier.notifyFinish();
    }
}
