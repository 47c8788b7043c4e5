// Stand-in for the outside library com.jd.robile.network.protocol (not served by any registry).
package com.jd.robile.network.protocol;

import java.io.Serializable;

/**
 * Base of every request; its fields are sent as the JSON request body, and its class picks the
 * action (URL and response type) in CPProtocolGroup.
 */
public class RequestParam implements Serializable {
    private static final long serialVersionUID = 1L;

    /**
     * Hook for encrypting fields in place before a raw request is sent; nothing to do by default.
     */
    public void encrypt() {
    }
}
