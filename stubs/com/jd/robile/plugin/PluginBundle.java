// Stand-in for the outside library com.jd.robile.plugin (the plug-in host, not served by any registry): the saved state handed to an Activityable.
package com.jd.robile.plugin;

import android.os.Bundle;

import java.io.Serializable;

/**
 * Read-only view of a saved-state Bundle.
 */
public class PluginBundle {

    private final Bundle mBundle;

    public PluginBundle(Bundle bundle) {
        mBundle = bundle;
    }

    /**
     * Returns null when the key is absent or there is no bundle.
     */
    public Serializable getSerializable(String key) {
        return mBundle == null ? null : mBundle.getSerializable(key);
    }
}
