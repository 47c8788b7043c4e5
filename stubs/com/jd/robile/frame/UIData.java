// Stand-in for the outside library com.jd.robile.frame (not served by any registry).
package com.jd.robile.frame;

import java.io.Serializable;

/**
 * Marker for the state a screen keeps; serializable so it can be saved in a Bundle.
 */
public interface UIData extends Serializable {
}
