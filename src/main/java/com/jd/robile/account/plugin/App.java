/*
 * Starts plugin debugging and the shared RunningContext when the application is created, and tears
 * that context down on termination.
 */
package com.jd.robile.account.plugin;

import android.app.Application;

import com.jd.robile.plugin.PluginManager;

public class App extends Application {

    @Override
    public void onCreate() {
        super.onCreate();
        PluginManager.getInstance().setDebugEnable(true);
        RunningContext.init(App.this);
    }

    @Override
    public void onTerminate() {
        RunningContext.unInit();
        super.onTerminate();
    }
}
