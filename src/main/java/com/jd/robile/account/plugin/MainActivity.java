/*
 * Plugin host activity that pins the font scale to 1.0, so text size ignores the system font
 * setting; showToast shows a short Toast.
 */
package com.jd.robile.account.plugin;

import android.content.res.Configuration;
import android.content.res.Resources;
import android.os.Bundle;
import android.widget.Button;
import android.widget.Toast;

import com.jd.robile.plugin.PluginActivity;

public class MainActivity extends PluginActivity {
    private Button btn;

    @Override
    public Resources getResources() {
        Resources res = super.getResources();
        Configuration config = res.getConfiguration();
        // The configuration is rewritten only when the scale differs (1.3 becomes 1.0), so
        // repeated getResources calls skip updateConfiguration.
        if (1.0f != config.fontScale) {
            config.fontScale = 1.0f;
            res.updateConfiguration(config, null);
        }
        return res;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    private void showToast(String msg) {
        Toast.makeText(this, msg, Toast.LENGTH_SHORT).show();
    }
}
