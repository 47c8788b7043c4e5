// Stand-in for the outside library com.jd.robile.frame (not served by any registry).
package com.jd.robile.frame;

import android.content.Context;

/**
 * Receives the outcome of a request; prepare's result decides whether the request starts.
 */
public interface ResultNotifier<DataType> {
    boolean prepare(Context context);

    void notifySuccess(DataType data, String message);

    void notifyFailure(int resultCode, String message);

    void notifyFinish();
}
