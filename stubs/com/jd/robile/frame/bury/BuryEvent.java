// Stand-in for the outside library com.jd.robile.frame.bury (not served by any registry).
package com.jd.robile.frame.bury;

import java.io.Serializable;

/**
 * A tracking event; buryName is the event's name.
 */
public class BuryEvent implements Serializable {
    private static final long serialVersionUID = 1L;

    public String buryName;
}
