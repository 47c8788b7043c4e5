// Stand-in for the outside library com.jd.robile.plugin (the plug-in host, not served by any registry): the host activity that runs an Activityable.
package com.jd.robile.plugin;

import android.content.ComponentName;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.pm.PackageManager;
import android.os.Bundle;
import android.support.v4.app.FragmentActivity;
import android.util.Log;
import android.view.Menu;
import android.view.MenuItem;
import android.view.MotionEvent;
import android.view.WindowManager;

/**
 * Host activity: runs one Activityable and forwards its lifecycle, back presses, activity results,
 * menus, saved state, touches and window changes to it. The Activityable is the class named by the
 * intent extra EXTRA_ACTIVITYABLE_CLASS or, when the intent has none (a launch from the launcher),
 * the entry class named by the activity's manifest meta-data META_DATA_ENTRY. With neither, or when
 * the class cannot be created, this behaves as a plain FragmentActivity.
 */
public class PluginActivity extends FragmentActivity {

    /**
     * Intent extra holding the class name of the Activityable a host runs.
     */
    public static final String EXTRA_ACTIVITYABLE_CLASS = "com.jd.robile.plugin.ACTIVITYABLE_CLASS";
    /**
     * Activity meta-data naming the entry Activityable, used when the intent names none.
     */
    public static final String META_DATA_ENTRY = "com.jd.robile.plugin.entry";

    private static final String TAG = "PluginActivity";

    private Activityable mActivityable = null;

    /**
     * The saved state reaches super first, which restores the support fragments; the Activityable
     * then installs its layout here, before onStart creates the fragments' views. The host sets no
     * content view or window feature of its own, so the Activityable can still request them.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        mActivityable = createActivityable();
        if (mActivityable != null) {
            mActivityable.initUIData(savedInstanceState == null ? null
                    : new PluginBundle(savedInstanceState));
            mActivityable.onCreate(this, savedInstanceState);
        }
    }

    private Activityable createActivityable() {
        String className = getIntent().getStringExtra(EXTRA_ACTIVITYABLE_CLASS);
        try {
            if (className == null) {
                ActivityInfo info = getPackageManager().getActivityInfo(
                        getComponentName(), PackageManager.GET_META_DATA);
                if (info.metaData == null) {
                    return null;
                }
                className = info.metaData.getString(META_DATA_ENTRY);
                if (className == null) {
                    return null;
                }
            }
            return (Activityable) Class.forName(className).newInstance();
        } catch (Exception e) {
            Log.e(TAG, "cannot create the Activityable " + className, e);
            return null;
        }
    }

    /**
     * The Activityable this host runs, or null before it is created.
     */
    public Activityable getActivityable() {
        return mActivityable;
    }

    public FunctionProvider getFunctionProvider() {
        return null;
    }

    public void startPluginContext(Intent intent) {
        startPluginContext(intent, -1);
    }

    /**
     * Opens the Activityable named by the intent's component in a new host of this activity's
     * class, with a copy of the intent (extras, data and flags kept). A request code >= 0 asks for
     * a result.
     */
    public void startPluginContext(Intent intent, int requestCode) {
        Intent hostIntent = new Intent(intent);
        ComponentName component = intent.getComponent();
        if (component != null) {
            hostIntent.setClass(this, getClass());
            hostIntent.putExtra(EXTRA_ACTIVITYABLE_CLASS, component.getClassName());
        }
        if (requestCode >= 0) {
            startActivityForResult(hostIntent, requestCode);
        } else {
            startActivity(hostIntent);
        }
    }

    @Override
    protected void onStart() {
        super.onStart();
        if (mActivityable != null) {
            mActivityable.onStart();
        }
    }

    @Override
    protected void onRestart() {
        super.onRestart();
        if (mActivityable != null) {
            mActivityable.onRestart();
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        if (mActivityable != null) {
            mActivityable.onResume();
        }
    }

    @Override
    protected void onPause() {
        super.onPause();
        if (mActivityable != null) {
            mActivityable.onPause();
        }
    }

    @Override
    protected void onStop() {
        super.onStop();
        if (mActivityable != null) {
            mActivityable.onStop();
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        if (mActivityable != null) {
            mActivityable.onDestroy();
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (mActivityable != null) {
            mActivityable.onActivityResult(requestCode, resultCode, data);
        }
    }

    /**
     * The host handles the press only when the Activityable does not consume it.
     */
    @Override
    public void onBackPressed() {
        if (mActivityable == null || !mActivityable.onBackPressed()) {
            super.onBackPressed();
        }
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        if (mActivityable != null && mActivityable.onCreateOptionsMenu(menu)) {
            return true;
        }
        return super.onCreateOptionsMenu(menu);
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        if (mActivityable != null && mActivityable.onOptionsItemSelected(item)) {
            return true;
        }
        return super.onOptionsItemSelected(item);
    }

    @Override
    protected void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        if (mActivityable != null) {
            mActivityable.onSaveInstanceState(outState);
        }
    }

    @Override
    protected void onRestoreInstanceState(Bundle savedInstanceState) {
        super.onRestoreInstanceState(savedInstanceState);
        if (mActivityable != null) {
            mActivityable.onRestoreInstanceState(savedInstanceState);
        }
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        if (mActivityable != null && mActivityable.onTouchEvent(event)) {
            return true;
        }
        return super.onTouchEvent(event);
    }

    @Override
    public void onWindowFocusChanged(boolean hasFocus) {
        super.onWindowFocusChanged(hasFocus);
        if (mActivityable != null) {
            mActivityable.onWindowFocusChanged(hasFocus);
        }
    }

    /**
     * The window calls this before onCreate too, when no Activityable exists yet.
     */
    @Override
    public void onWindowAttributesChanged(WindowManager.LayoutParams params) {
        super.onWindowAttributesChanged(params);
        if (mActivityable != null) {
            mActivityable.onWindowAttributesChanged(params);
        }
    }
}
