// Stand-in for the outside library com.jd.robile.frame (not served by any registry).
package com.jd.robile.frame;

import java.util.HashMap;
import java.util.Map;

/**
 * Keeps the keys of running requests so two requests with the same key do not run at once.
 * A key is held until remove(key), or for at most KEY_TIMEOUT_MS, so a request that was never
 * sent cannot block its key for good.
 */
public class StepLine {
    private static final long KEY_TIMEOUT_MS = 30 * 1000;
    private static final StepLine sInstance = new StepLine();

    private final Map<String, Long> mKeys = new HashMap<String, Long>();

    public static StepLine getInstance() {
        return sInstance;
    }

    /**
     * Returns false while a request with this key runs; otherwise holds the key and returns true.
     */
    public synchronized boolean add(String key) {
        long now = System.currentTimeMillis();
        Long addedAt = mKeys.get(key);
        if (addedAt != null && now - addedAt < KEY_TIMEOUT_MS) {
            return false;
        }
        mKeys.put(key, now);
        return true;
    }

    /**
     * Releases the key once its request has ended; an absent key is ignored.
     */
    public synchronized void remove(String key) {
        mKeys.remove(key);
    }
}
