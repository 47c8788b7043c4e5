// Stand-in for the outside library com.jd.robile.cache (not served by any registry): the process-wide caches.
package com.jd.robile.cache.impl;

import com.jd.robile.cache.impl.image.ImageCache;

/**
 * Process-wide caches.
 */
public class CacheManager {

    /**
     * The image cache holds at most an eighth of the memory the VM may use.
     */
    private static final ImageCache sImageCache = new ImageCache(
            (int) Math.min(Runtime.getRuntime().maxMemory() / 8, Integer.MAX_VALUE));

    public static ImageCache getImageCache() {
        return sImageCache;
    }
}
