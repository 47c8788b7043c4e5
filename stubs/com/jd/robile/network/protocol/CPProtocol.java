// Stand-in for the outside library com.jd.robile.network.protocol (not served by any registry).
package com.jd.robile.network.protocol;

/**
 * A set of request actions, loaded into the shared group when registered with NetClient.
 */
public interface CPProtocol {
    void load(CPProtocolGroup group);
}
