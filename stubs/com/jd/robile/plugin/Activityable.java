// Stand-in for the outside library com.jd.robile.plugin (the plug-in host, not served by any registry): a screen that a PluginActivity runs.
package com.jd.robile.plugin;

import android.content.Intent;
import android.os.Bundle;
import android.view.Menu;
import android.view.MenuItem;
import android.view.MotionEvent;
import android.view.WindowManager;

import com.jd.robile.frame.UIData;

/**
 * A screen run by a host PluginActivity, which creates it with its public no-argument constructor
 * and forwards its own calls to it.
 */
public interface Activityable {

    /**
     * Builds the screen data on a fresh start.
     */
    UIData createUIData();

    /**
     * Called before onCreate; a null bundle means a fresh start, otherwise it wraps the saved
     * state.
     */
    void initUIData(PluginBundle savedBundle);

    void onCreate(PluginActivity host, Bundle savedInstanceState);

    void onStart();

    void onRestart();

    void onResume();

    void onPause();

    void onStop();

    void onDestroy();

    void onActivityResult(int requestCode, int resultCode, Intent data);

    /**
     * Returns true when the back press was consumed; false lets the host handle it.
     */
    boolean onBackPressed();

    boolean onCreateOptionsMenu(Menu menu);

    boolean onOptionsItemSelected(MenuItem menuItem);

    void onSaveInstanceState(Bundle outState);

    void onRestoreInstanceState(Bundle savedInstanceState);

    boolean onTouchEvent(MotionEvent motionEvent);

    void onWindowAttributesChanged(WindowManager.LayoutParams layoutParams);

    void onWindowFocusChanged(boolean hasFocus);
}
