// Stand-in for the outside library com.jd.robile.frame.concurrent (not served by any registry).
package com.jd.robile.frame.concurrent;

import android.util.Log;

/**
 * Logs an exception that has no better place to go and swallows it, so it is safe to call from a
 * static initializer.
 */
public class ThreadUncaughtExceptionHanlder {
    private static final String TAG = "UncaughtException";

    public void uncaughtException(Throwable e) {
        Log.e(TAG, "Uncaught exception", e);
    }
}
