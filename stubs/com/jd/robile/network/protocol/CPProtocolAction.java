// Stand-in for the outside library com.jd.robile.network.protocol (not served by any registry).
package com.jd.robile.network.protocol;

/**
 * Where a request goes and what its response data becomes; a null or Void response type means
 * the response carries no data object.
 */
public class CPProtocolAction {
    public final String url;
    public boolean retry;
    public final Class<?> responseType;

    public CPProtocolAction(String url, boolean retry, Class<?> responseType) {
        this.url = url;
        this.retry = retry;
        this.responseType = responseType;
    }
}
