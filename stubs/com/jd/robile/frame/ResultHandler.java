// Stand-in for the outside library com.jd.robile.frame (not served by any registry).
package com.jd.robile.frame;

import android.app.Activity;
import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import java.lang.ref.WeakReference;
import java.util.Map;
import java.util.WeakHashMap;

/**
 * Runs the notifier hooks on the main thread. When prepare was given a context, messages are
 * dropped once that context is gone, finishing, or cancelled after prepare; without a context
 * they are always delivered.
 */
public abstract class ResultHandler<DataType> implements ResultNotifier<DataType> {
    private static final Map<Context, Long> sCancelTimes = new WeakHashMap<Context, Long>();

    private final Handler mHandler = new Handler(Looper.getMainLooper());
    private WeakReference<Context> mContextRef = null;
    private long mTimeStamp = 0;

    /**
     * Drops the results of every handler prepared on this context before now.
     */
    public static void cancel(Context context) {
        if (context != null) {
            synchronized (sCancelTimes) {
                sCancelTimes.put(context, System.currentTimeMillis());
            }
        }
    }

    @Override
    public boolean prepare(Context context) {
        mContextRef = context == null ? null : new WeakReference<Context>(context);
        mTimeStamp = System.currentTimeMillis();
        return onStart();
    }

    @Override
    public void notifySuccess(final DataType data, final String message) {
        post(new Runnable() {
            @Override
            public void run() {
                onSuccess(data, message);
            }
        });
    }

    @Override
    public void notifyFailure(final int resultCode, final String message) {
        post(new Runnable() {
            @Override
            public void run() {
                onFailure(resultCode, message);
            }
        });
    }

    @Override
    public void notifyFinish() {
        post(new Runnable() {
            @Override
            public void run() {
                onFinish();
            }
        });
    }

    private void post(final Runnable hook) {
        mHandler.post(new Runnable() {
            @Override
            public void run() {
                if (isDeliverable()) {
                    hook.run();
                }
            }
        });
    }

    private boolean isDeliverable() {
        if (mContextRef == null) {
            return true;
        }
        Context context = mContextRef.get();
        if (context == null || (context instanceof Activity && ((Activity) context).isFinishing())) {
            return false;
        }
        synchronized (sCancelTimes) {
            Long cancelTime = sCancelTimes.get(context);
            return cancelTime == null || cancelTime <= mTimeStamp;
        }
    }

    /**
     * Called from prepare(); its result is returned by prepare().
     */
    protected abstract boolean onStart();

    /**
     * Called on the main thread after onSuccess/onFailure.
     */
    protected abstract void onFinish();

    protected void onSuccess(DataType data, String message) {
    }

    protected void onFailure(int resultCode, String message) {
    }
}
