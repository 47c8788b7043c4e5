// Stand-in for the outside library com.jd.robile.cache (not served by any registry): the in-memory bitmap cache.
package com.jd.robile.cache.impl.image;

import android.graphics.Bitmap;
import android.util.LruCache;

/**
 * Bitmaps in memory by string key, least recently used dropped first, sized in bytes.
 */
public class ImageCache {

    private final LruCache<String, Bitmap> mMemoryCache;

    public ImageCache(int maxBytes) {
        mMemoryCache = new LruCache<String, Bitmap>(maxBytes) {
            @Override
            protected int sizeOf(String key, Bitmap value) {
                return value.getByteCount();
            }
        };
    }

    /**
     * Returns null on a miss or a null key.
     */
    public Bitmap loadImageFromMemory(String key) {
        return key == null ? null : mMemoryCache.get(key);
    }

    /**
     * A null key or bitmap is ignored.
     */
    public void put(String key, Bitmap bitmap) {
        if (key != null && bitmap != null) {
            mMemoryCache.put(key, bitmap);
        }
    }
}
