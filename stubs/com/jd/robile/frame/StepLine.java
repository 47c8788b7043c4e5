// Stand-in for the outside library com.jd.robile.frame (not served by any registry).
package com.jd.robile.frame;

import java.util.HashSet;
import java.util.Set;

/**
 * Keeps the keys of running requests so two requests with the same key do not run at once.
 * A key is held until remove(key).
 */
public class StepLine {
    private static final StepLine sInstance = new StepLine();

    private final Set<String> mKeys = new HashSet<String>();

    public static StepLine getInstance() {
        return sInstance;
    }

    /**
     * Returns false while a request with this key runs; otherwise holds the key and returns true.
     */
    public synchronized boolean add(String key) {
        return mKeys.add(key);
    }

    /**
     * Releases the key once its request has ended; an absent key is ignored.
     */
    public synchronized void remove(String key) {
        mKeys.remove(key);
    }
}
