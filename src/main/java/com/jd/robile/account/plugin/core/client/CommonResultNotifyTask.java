package com.jd.robile.account.plugin.core.client;

import android.content.Context;

import com.jd.robile.frame.Result;
import com.jd.robile.frame.StepLine;
import com.jd.robile.frame.concurrent.Callbackable;

/**
 * Starts a request on the UI thread once its notifier is prepared. The StepLine key the request
 * holds is released when the request ends, or at once when prepare refuses the request.
 */
public abstract class CommonResultNotifyTask {
    private CommonResultNotifier<?> mNotifier = null;
    private String mStepKey = null;

    /**
     * stepKey is the key the request took in StepLine, or null when it took none.
     */
    public CommonResultNotifyTask(CommonResultNotifier<?> notifier, String stepKey) {
        mNotifier = notifier;
        mStepKey = stepKey;
    }

    /**
     * Sends the request; called only when prepare succeeded.
     */
    protected abstract void onExecute();

    /**
     * A null notifier just sends the request. When prepare refuses it (no network, for one), the
     * request is not sent, and the notifier still gets its finish.
     */
    public void execute(Context context) {
        if (mNotifier == null || mNotifier.prepare(context)) {
            onExecute();
            return;
        }
        // The key is released before notifyFinish, so it is already free when the finish runs.
        releaseStep();
        mNotifier.notifyFinish();
    }

    /**
     * Wraps the request's callback so that the key is released before any result is delivered:
     * success, failure or cancel.
     */
    protected <DataType> Callbackable<Result<DataType>> releaseOnResult(
            final Callbackable<Result<DataType>> callback) {
        return new Callbackable<Result<DataType>>() {
            @Override
            public void callback(Result<DataType> result) {
                // The key is released first, so it is free before any callback code runs.
                releaseStep();
                // A null callback still releases the key.
                if (callback != null) {
                    callback.callback(result);
                }
            }
        };
    }

    private void releaseStep() {
        // A null key means nothing was taken, so there is nothing to release.
        if (mStepKey != null) {
            StepLine.getInstance().remove(mStepKey);
        }
    }
}
