// Stand-in for the outside library com.jd.robile.network (not served by any registry).
package com.jd.robile.network;

/**
 * Optional per-request processing passed along with a request; the client may be given null.
 */
public interface DataProcessor {
}
