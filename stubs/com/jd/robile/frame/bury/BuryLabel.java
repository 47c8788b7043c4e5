// Stand-in for the outside library com.jd.robile.frame.bury (not served by any registry).
package com.jd.robile.frame.bury;

import java.io.Serializable;

/**
 * Properties attached to a tracking event.
 */
public class BuryLabel implements Serializable {
    private static final long serialVersionUID = 1L;
}
