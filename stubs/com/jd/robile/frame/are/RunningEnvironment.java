// Stand-in for the outside library com.jd.robile.frame.are (not served by any registry).
package com.jd.robile.frame.are;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;

/**
 * Process-wide application context and network state.
 */
public class RunningEnvironment {
    public static Context sAppContext;

    public static void init(Context context) {
        if (context != null) {
            Context appContext = context.getApplicationContext();
            sAppContext = appContext != null ? appContext : context;
        }
    }

    public static void unInit() {
        sAppContext = null;
    }

    /**
     * True when the active network is connected. Also true when the state cannot be read (no
     * context, no service or no permission), so such a case blocks no request.
     */
    public static boolean checkNetWork() {
        Context context = sAppContext;
        if (context == null) {
            return true;
        }
        try {
            ConnectivityManager manager = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
            if (manager == null) {
                return true;
            }
            NetworkInfo info = manager.getActiveNetworkInfo();
            return info != null && info.isConnected();
        } catch (SecurityException e) {
            return true;
        }
    }
}
