// Stand-in for the outside library com.jd.robile.network.http (not served by any registry).
package com.jd.robile.network.http;

import android.content.Context;
import android.content.SharedPreferences;
import android.util.Base64;

import com.jd.robile.frame.are.RunningEnvironment;

import org.apache.http.client.CookieStore;
import org.apache.http.cookie.Cookie;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.ObjectInputStream;
import java.io.ObjectOutputStream;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashSet;
import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;

/**
 * Cookie store kept in the application's preferences, so a new store sees the cookies of earlier
 * ones. A cookie replaces one with the same name, domain and path; clear() also deletes the
 * stored copy. Cookies that cannot be serialized are kept in memory only.
 */
public class PersistentCookieStore implements CookieStore {
    private static final String PREFS_NAME = "com.jd.robile.network.cookies";
    private static final String KEY_COOKIES = "cookies";

    private final Map<String, Cookie> mCookies = new LinkedHashMap<String, Cookie>();
    private final SharedPreferences mPrefs;

    public PersistentCookieStore(Context context) {
        Context appContext = context != null ? context.getApplicationContext() : null;
        if (appContext == null) {
            appContext = context != null ? context : RunningEnvironment.sAppContext;
        }
        mPrefs = appContext == null ? null : appContext.getSharedPreferences(PREFS_NAME, Context.MODE_PRIVATE);
        load();
    }

    @Override
    public synchronized void addCookie(Cookie cookie) {
        if (cookie == null) {
            return;
        }
        String key = keyOf(cookie);
        if (cookie.isExpired(new Date())) {
            mCookies.remove(key);
        } else {
            mCookies.put(key, cookie);
        }
        save();
    }

    @Override
    public synchronized List<Cookie> getCookies() {
        return new ArrayList<Cookie>(mCookies.values());
    }

    @Override
    public synchronized boolean clearExpired(Date date) {
        boolean removed = false;
        for (Iterator<Cookie> it = mCookies.values().iterator(); it.hasNext(); ) {
            if (it.next().isExpired(date)) {
                it.remove();
                removed = true;
            }
        }
        if (removed) {
            save();
        }
        return removed;
    }

    @Override
    public synchronized void clear() {
        mCookies.clear();
        if (mPrefs != null) {
            mPrefs.edit().remove(KEY_COOKIES).apply();
        }
    }

    private static String keyOf(Cookie cookie) {
        return cookie.getName() + "|" + cookie.getDomain() + "|" + cookie.getPath();
    }

    private void load() {
        if (mPrefs == null) {
            return;
        }
        Set<String> stored = mPrefs.getStringSet(KEY_COOKIES, null);
        if (stored == null) {
            return;
        }
        Date now = new Date();
        for (String encoded : stored) {
            try {
                ObjectInputStream in = new ObjectInputStream(new ByteArrayInputStream(Base64.decode(encoded, Base64.NO_WRAP)));
                Cookie cookie = (Cookie) in.readObject();
                in.close();
                if (!cookie.isExpired(now)) {
                    mCookies.put(keyOf(cookie), cookie);
                }
            } catch (Exception e) {
                // An unreadable entry is skipped.
            }
        }
    }

    private void save() {
        if (mPrefs == null) {
            return;
        }
        Set<String> stored = new HashSet<String>();
        for (Cookie cookie : mCookies.values()) {
            try {
                ByteArrayOutputStream bytes = new ByteArrayOutputStream();
                ObjectOutputStream out = new ObjectOutputStream(bytes);
                out.writeObject(cookie);
                out.close();
                stored.add(Base64.encodeToString(bytes.toByteArray(), Base64.NO_WRAP));
            } catch (IOException e) {
                // Not serializable: kept in memory only.
            }
        }
        mPrefs.edit().putStringSet(KEY_COOKIES, stored).apply();
    }
}
