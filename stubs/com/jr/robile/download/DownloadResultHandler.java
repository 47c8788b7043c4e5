// Stand-in for the outside library com.jr.robile.download (not served by any registry): a download result delivered on the main thread.
package com.jr.robile.download;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

/**
 * Receives a finished download on the main thread, unless interrupted first; an interrupt also
 * asks the download to stop.
 */
public abstract class DownloadResultHandler {

    private final Handler mHandler = new Handler(Looper.getMainLooper());
    private volatile boolean mInterrupt = false;

    /**
     * Called when the download starts; returns false when already interrupted.
     */
    public boolean prepare(Context context) {
        return !mInterrupt;
    }

    public void interrupt() {
        mInterrupt = true;
    }

    public boolean isInterrupt() {
        return mInterrupt;
    }

    public void notifySuccess(final String fileName, final String filePath) {
        mHandler.post(new Runnable() {
            @Override
            public void run() {
                if (!mInterrupt) {
                    onSuccess(fileName, filePath);
                }
            }
        });
    }

    protected abstract void onSuccess(String fileName, String filePath);
}
