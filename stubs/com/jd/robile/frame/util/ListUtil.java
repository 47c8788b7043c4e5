// Stand-in for the outside library com.jd.robile.frame.util (not served by any registry).
package com.jd.robile.frame.util;

import java.util.List;

/**
 * List checks; a null list counts as empty.
 */
public final class ListUtil {

    private ListUtil() {
    }

    public static boolean isEmpty(List<?> list) {
        return list == null || list.isEmpty();
    }

    public static boolean isNotEmpty(List<?> list) {
        return !isEmpty(list);
    }
}
