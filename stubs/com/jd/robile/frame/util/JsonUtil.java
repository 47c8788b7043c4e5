// Stand-in for the outside library com.jd.robile.frame.util (not served by any registry).
package com.jd.robile.frame.util;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;

/**
 * JSON through one shared Gson mapper; the network client converts response data with it too.
 */
public final class JsonUtil {
    private static final Gson sGson = new GsonBuilder().disableHtmlEscaping().create();

    private JsonUtil() {
    }

    /**
     * JSON text of the object ("null" for null), or null if it cannot be written.
     */
    public static String objectToJson(Object obj) {
        try {
            return sGson.toJson(obj);
        } catch (RuntimeException e) {
            return null;
        }
    }

    /**
     * The object read from json, or null when json is null, empty or not valid for the class.
     */
    public static <T> T jsonToObject(String json, Class<T> clazz) {
        if (json == null || json.trim().length() == 0 || clazz == null) {
            return null;
        }
        try {
            return sGson.fromJson(json, clazz);
        } catch (RuntimeException e) {
            return null;
        }
    }
}
