// Stand-in for the outside library com.jd.robile.plugin (the plug-in host, not served by any registry): process-wide plug-in settings.
package com.jd.robile.plugin;

/**
 * Process-wide plug-in settings. The plug-in always runs from the application's own classes, so
 * the debug flag is only stored.
 */
public class PluginManager {

    private static final PluginManager sInstance = new PluginManager();

    private boolean mDebugEnable = false;

    private PluginManager() {
    }

    public static PluginManager getInstance() {
        return sInstance;
    }

    public void setDebugEnable(boolean debugEnable) {
        mDebugEnable = debugEnable;
    }
}
