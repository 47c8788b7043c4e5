// Stand-in for the outside library com.jd.robile.frame.concurrent (not served by any registry).
package com.jd.robile.frame.concurrent;

/**
 * Told when the user cancels a running operation; cancelType is the caller's own value.
 */
public interface CancelListener {
    void onCancel(int cancelType);
}
