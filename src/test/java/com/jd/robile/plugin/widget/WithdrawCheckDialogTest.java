/*
 * Robolectric test of WithdrawCheckDialog on its own. A CommonActivity stub created against a
 * PluginActivity host shows the dialog with empty WithdrawCheckData, and the test checks the title
 * bar, the loading view, and that the password field has focus with the secure keyboard up. It
 * taps the 7 key with synthetic touch events and expects the digit in the field, then presses back
 * once to hide the keyboard and again to close the dialog.
 */
package com.jd.robile.plugin.widget;

import android.inputmethodservice.Keyboard;
import android.inputmethodservice.KeyboardView;
import android.os.SystemClock;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;

import com.jd.robile.account.plugin.core.common.CommonActivity;
import com.jd.robile.account.plugin.widget.WithdrawCheckData;
import com.jd.robile.account.plugin.widget.WithdrawCheckDialog;
import com.jd.robile.frame.UIData;
import com.jd.robile.plugin.PluginActivity;
import com.jd.robile.plugin.widget.input.JDRMobilePwdInput;
import com.jd.robile.plugin.widget.title.JDRTitleBar;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLooper;

import java.util.concurrent.TimeUnit;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

@RunWith(RobolectricTestRunner.class)
public class WithdrawCheckDialogTest {

    /**
     * Sends a full back press, down then up, and idles the main looper for a second so posted work
     * runs before the next check.
     */
    private void back(WithdrawCheckDialog dialog) {
        dialog.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
        dialog.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_UP, KeyEvent.KEYCODE_BACK));
        ShadowLooper.idleMainLooper(1, TimeUnit.SECONDS);
    }

    @Test
    public void opensWithItsPasswordFieldOnTheSecureKeyboardAndClosesOnBack() {
        // setup() takes the host through its lifecycle so it can serve as the stub's context.
        PluginActivity host = Robolectric.buildActivity(PluginActivity.class).setup().get();
        // A CommonActivity with no UI data, created against the host below rather than started.
        CommonActivity screen = new CommonActivity() {
            @Override
            public UIData createUIData() {
                return null;
            }
        };
        screen.onCreate(host, null);
        WithdrawCheckDialog dialog = new WithdrawCheckDialog(screen, new WithdrawCheckData(), null);
        dialog.show();
        // Idling lets the dialog finish showing before its views are checked.
        ShadowLooper.idleMainLooper(1, TimeUnit.SECONDS);

        JDRTitleBar title = (JDRTitleBar) dialog.findViewById(com.jd.robile.account.plugin.R.id.bar_title);
        assertEquals("验证支付密码", title.getTitleTxt().getText().toString());
        // The title bar's left image is visible.
        assertEquals(View.VISIBLE, title.getTitleLeftImg().getVisibility());
        assertNotNull(dialog.findViewById(com.jd.robile.account.plugin.R.id.check_netloading_view));
        JDRMobilePwdInput pwd = (JDRMobilePwdInput) dialog.findViewById(com.jd.robile.account.plugin.R.id.input_mobile_paypwd);
        assertTrue(pwd.isFocused());
        assertEquals(View.VISIBLE, dialog.findViewById(R.id.com_jd_robile_plugin_widget_security_layout_view).getVisibility());

        KeyboardView keys = (KeyboardView) dialog.findViewById(R.id.com_jd_robile_plugin_widget_jdr_keyboard_view);
        // Each key whose first code is '7' gets a tap at its centre, a down and then an up 50 ms
        // later at the same point.
        for (Keyboard.Key key : keys.getKeyboard().getKeys()) {
            if (key.codes[0] == '7') {
                long now = SystemClock.uptimeMillis();
                // Centre of the key: one at x 0 and width 100 is hit at 50.
                float x = key.x + key.width / 2f;
                float y = key.y + key.height / 2f;
                keys.onTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_DOWN, x, y, 0));
                keys.onTouchEvent(MotionEvent.obtain(now, now + 50, MotionEvent.ACTION_UP, x, y, 0));
            }
        }
        assertEquals("7", pwd.getText().toString());

        // The first back hides the keyboard, the second closes the dialog.
        back(dialog);
        // After the first back the secure layout is gone but the dialog still shows.
        assertEquals(View.GONE, dialog.findViewById(R.id.com_jd_robile_plugin_widget_security_layout_view).getVisibility());
        assertTrue(dialog.isShowing());
        back(dialog);
        assertFalse(dialog.isShowing());
    }
}
