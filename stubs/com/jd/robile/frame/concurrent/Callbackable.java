// Stand-in for the outside library com.jd.robile.frame.concurrent (not served by any registry).
package com.jd.robile.frame.concurrent;

/**
 * Receives the result of an asynchronous call.
 */
public interface Callbackable<T> {
    void callback(T result);
}
