package com.jd.robile.account.plugin;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import com.jd.robile.accountbiz.auth.entity.AuthInfo;
import com.jd.robile.gateway.WalletGateway;
import com.jd.robile.plugin.PluginActivity;

import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.util.ReflectionHelpers;
import org.robolectric.util.ReflectionHelpers.ClassParameter;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.Callable;

import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

/**
 * Runs the plug-in as a user meets it: the gateway stand-in on loopback, MainActivity started from the launcher,
 * each screen the app starts opened in its own host, finished screens handing their result to the one below.
 */
public class Screens {
    /**
     * Static, so every test in the same sandbox reuses one gateway and one COMMON_URL.
     */
    private static WalletGateway sGateway;

    private final List<Activity> mStack = new ArrayList<Activity>();
    /**
     * Runs parallel to mStack: each index holds the request code that screen was opened with. It
     * is -1 for the launched screen, which hands back no result.
     */
    private final List<Integer> mRequestCodes = new ArrayList<Integer>();

    /** The gateway, started once per test JVM before any protocol class reads COMMON_URL; emptied for each test. */
    public static WalletGateway gateway() {
        if (sGateway == null) {
            sGateway = WalletGateway.start();
            // Set only on first start; later calls keep the same address.
            RunningContext.COMMON_URL = sGateway.url();
        }
        return sGateway;
    }

    public static WalletGateway freshGateway() {
        // Empties the gateway's state between tests while keeping its address.
        gateway().reset();
        return sGateway;
    }

    /** Starts MainActivity with the AuthInfo the calling app passes (none when null). */
    public static Screens launch(String merCustomerId) {
        AuthInfo authInfo = new AuthInfo();
        authInfo.merCustomerId = merCustomerId;
        return launch(authInfo);
    }

    public static Screens launch(AuthInfo authInfo) {
        // Makes sure COMMON_URL is set before MainActivity starts, even when the test never called
        // freshGateway.
        gateway();
        Intent intent = new Intent(Intent.ACTION_MAIN);
        if (authInfo != null) {
            intent.putExtra(Plugin.EXTRAKEY_AUTHINFO, authInfo);
        }
        Screens screens = new Screens();
        screens.open(intent, -1);
        screens.settle();
        return screens;
    }

    private void open(Intent intent, int requestCode) {
        // Every screen runs in a MainActivity host; the class the app asked for is replaced.
        intent.setClass(org.robolectric.RuntimeEnvironment.getApplication(), MainActivity.class);
        // setup() takes the activity through create, start and resume and makes it visible.
        mStack.add(Robolectric.buildActivity(MainActivity.class, intent).setup().get());
        mRequestCodes.add(requestCode);
    }

    /** Lets the app run: answers arrive, started screens open, finished ones close with their result. */
    public Screens settle() {
        // At most 20 rounds of about 150 ms each, ending early once a round neither opens nor
        // closes a screen. Running out of rounds returns without failing.
        for (int round = 0; round < 20; round++) {
            idle(150);
            boolean changed = false;
            for (int i = 0; i < mStack.size(); i++) {
                ShadowActivity shadow = shadowOf(mStack.get(i));
                ShadowActivity.IntentForResult started;
                // Drains every queued start. Intents without the Activityable extra are consumed
                // and dropped.
                while ((started = shadow.getNextStartedActivityForResult()) != null) {
                    if (started.intent.getStringExtra(PluginActivity.EXTRA_ACTIVITYABLE_CLASS) == null) {
                        continue; // not a plug-in screen (dialer, outside browser ...)
                    }
                    open(started.intent, started.requestCode);
                    changed = true;
                }
            }
            // Walks top-down so removing index i does not shift the indexes still to visit, and an
            // upper screen hands its result before a lower one closes.
            for (int i = mStack.size() - 1; i >= 0; i--) {
                Activity activity = mStack.get(i);
                if (activity.isFinishing()) {
                    close(i);
                    changed = true;
                }
            }
            if (!changed) {
                return this;
            }
        }
        return this;
    }

    private void close(int index) {
        Activity activity = mStack.remove(index);
        int requestCode = mRequestCodes.remove(index);
        ShadowActivity shadow = shadowOf(activity);
        // Only a screen started for a result (code >= 0) that has a screen below it delivers one.
        // onActivityResult is protected, hence the reflection.
        if (index > 0 && requestCode >= 0) {
            Activity parent = mStack.get(index - 1);
            ReflectionHelpers.callInstanceMethod(Activity.class, parent, "onActivityResult",
                    ClassParameter.from(int.class, requestCode),
                    ClassParameter.from(int.class, shadow.getResultCode()),
                    ClassParameter.from(Intent.class, shadow.getResultIntent()));
        }
    }

    /** Idles the main looper until the condition holds, or fails after ten seconds. */
    public static void waitFor(String what, Callable<Boolean> condition) {
        // Wall-clock limit. An exception from the condition fails at once instead of being
        // retried.
        long end = System.currentTimeMillis() + 10000;
        while (System.currentTimeMillis() < end) {
            ShadowLooper.idleMainLooper();
            try {
                if (Boolean.TRUE.equals(condition.call())) {
                    return;
                }
                Thread.sleep(20);
            } catch (Exception e) {
                throw new AssertionError(e);
            }
        }
        fail("timed out waiting for " + what);
    }

    /**
     * The do-while idles the looper at least once, so idle(0) still drains it. An interrupt ends
     * the wait early.
     */
    public static void idle(long millis) {
        long end = System.currentTimeMillis() + millis;
        do {
            ShadowLooper.idleMainLooper();
            try {
                Thread.sleep(10);
            } catch (InterruptedException e) {
                return;
            }
        } while (System.currentTimeMillis() < end);
    }

    /** The screen on top. */
    public Activity top() {
        // Throws when no screen is open.
        return mStack.get(mStack.size() - 1);
    }

    public int depth() {
        return mStack.size();
    }

    /** The Activityable class the top screen runs. */
    public String topScreen() {
        String name = top().getIntent().getStringExtra(PluginActivity.EXTRA_ACTIVITYABLE_CLASS);
        // The launched host carries no Activityable extra, so it reports Plugin's class name.
        return name == null ? Plugin.class.getName() : name;
    }

    /**
     * Unchecked cast: a wrong type fails where the caller assigns it, and a missing id gives null.
     */
    public <T extends View> T view(int id) {
        @SuppressWarnings("unchecked")
        T view = (T) top().findViewById(id);
        return view;
    }

    public String text(int id) {
        return String.valueOf(((TextView) view(id)).getText());
    }

    public Screens click(int id) {
        view(id).performClick();
        return settle();
    }

    public static String lastToast() {
        return ShadowToast.getTextOfLatestToast();
    }

    /** Lets the app run until the top screen shows the view, and returns it. */
    public <T extends View> T await(int id) {
        return until(id, null).view(id);
    }

    /** Lets the app run until the top screen shows the view (with the text, when one is given), or fails after ten seconds. */
    public Screens until(final int id, final String text) {
        waitFor("view " + id + (text == null ? "" : " showing " + text) + " on " + topScreen(), new Callable<Boolean>() {
            @Override
            public Boolean call() {
                // Each poll settles first, so a screen opened during the wait becomes the top one
                // checked.
                View view = settle().view(id);
                return view != null && view.isShown()
                        && (text == null || text.equals(String.valueOf(((TextView) view).getText())));
            }
        });
        return this;
    }

    /** Lets the app run until a dialog with the button is showing, taps the button, and returns the dialog's message. */
    public String dialogButton(final int id) {
        waitFor("a dialog with button " + id + " on " + topScreen(), new Callable<Boolean>() {
            @Override
            public Boolean call() {
                // settle() never returns null; the test only chains the settle into the condition.
                Dialog dialog = settle() == null ? null : ShadowDialog.getLatestDialog();
                return dialog != null && dialog.isShowing() && dialog.findViewById(id) != null;
            }
        });
        // The message is read before the tap, since the tap may dismiss the dialog.
        Dialog dialog = ShadowDialog.getLatestDialog();
        String message = String.valueOf(((TextView) dialog.findViewById(
                com.jd.robile.plugin.widget.R.id.com_jd_robile_plugin_widget_txt_msg)).getText());
        dialog.findViewById(id).performClick();
        settle();
        return message;
    }

    /** Taps the back image of the top screen's title bar. */
    public Screens back() {
        ((com.jd.robile.account.plugin.core.common.CommonActivity) ((PluginActivity) top()).getActivityable())
                .mTitleLeftImg.performClick();
        return settle();
    }

    /** The balance screen's record rows, newest first, as "type amount", read through the list's own adapter. */
    public List<String> records() {
        ListView list = view(R.id.listView);
        List<String> rows = new ArrayList<String>();
        // The list's adapter counts header and footer views too; they are skipped so only record
        // rows are read.
        for (int i = list.getHeaderViewsCount(); i < list.getAdapter().getCount() - list.getFooterViewsCount(); i++) {
            // A null convertView builds a fresh row each time, so rows never share a recycled
            // view.
            View row = list.getAdapter().getView(i, null, list);
            rows.add(((TextView) row.findViewById(R.id.txt_type)).getText() + " "
                    + ((TextView) row.findViewById(R.id.txt_io_amount)).getText());
        }
        return rows;
    }
}
