// Stand-in for the outside library com.jd.robile.frame.util (not served by any registry).
package com.jd.robile.frame.util;

import java.util.Collections;
import java.util.Map;
import java.util.WeakHashMap;

/**
 * Registry of event subscribers. Registering twice, registering an object without handlers or
 * unregistering an unknown object are all allowed.
 */
public final class EventBusUtil {
    private static final Map<Object, Boolean> sSubscribers = Collections.synchronizedMap(new WeakHashMap<Object, Boolean>());

    private EventBusUtil() {
    }

    public static void register(Object subscriber) {
        if (subscriber != null) {
            sSubscribers.put(subscriber, Boolean.TRUE);
        }
    }

    public static void unregister(Object subscriber) {
        if (subscriber != null) {
            sSubscribers.remove(subscriber);
        }
    }
}
