/*
 * Tests JDKeyboardUtil's on-screen keyboard. JDREdit fields are registered with a KeyMode,
 * focused, and then typed into by touch events at the centre of each key on the KeyboardView.
 * focus() must come first: it waits for the keyboard layout to become visible. press() looks up
 * keys only on the keyboard the view holds at that moment, so a mode's keys exist only after
 * switching to that mode. Typed text is read back from the field.
 */
package com.jd.robile.plugin.widget.keyboard;

import android.app.Activity;
import android.inputmethodservice.Keyboard;
import android.inputmethodservice.KeyboardView;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.widget.LinearLayout;

import com.jd.robile.plugin.widget.R;
import com.jd.robile.plugin.widget.edit.JDREdit;
import com.jd.robile.plugin.widget.keyboard.JDKeyboardUtil.KeyMode;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLooper;

import java.util.concurrent.TimeUnit;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;

/**
 * The secure keyboard as a caller uses it: fields registered in a mode, keys tapped on the keyboard view.
 */
@RunWith(RobolectricTestRunner.class)
public class KeyboardTest {
    private Activity mActivity;
    private LinearLayout mContent;

    @Before
    public void setUp() {
        mActivity = Robolectric.buildActivity(Activity.class).setup().get();
        mContent = new LinearLayout(mActivity);
        mContent.setOrientation(LinearLayout.VERTICAL);
        mActivity.setContentView(mContent);
    }

    private JDREdit addField() {
        JDREdit edit = new JDREdit(mActivity);
        mContent.addView(edit);
        return edit;
    }

    private void focus(View field) {
        field.requestFocus();
        // 300 ms of looper time lets the keyboard appear before its visibility is asserted.
        ShadowLooper.idleMainLooper(300, TimeUnit.MILLISECONDS);
        assertEquals(View.VISIBLE, mActivity.findViewById(R.id.com_jd_robile_plugin_widget_security_layout_view).getVisibility());
    }

    /** Taps the key with the given code on the keyboard shown. */
    private void press(int code) {
        // Keys are searched on the keyboard currently set on the view, so a code from another
        // layout fails.
        KeyboardView view = (KeyboardView) mActivity.findViewById(R.id.com_jd_robile_plugin_widget_jdr_keyboard_view);
        for (Keyboard.Key key : view.getKeyboard().getKeys()) {
            // Only each key's first code is compared.
            if (key.codes[0] == code) {
                // Padding is added because key positions are relative to the keyboard, while touch
                // positions are relative to the view.
                float x = view.getPaddingLeft() + key.x + key.width / 2f;
                float y = view.getPaddingTop() + key.y + key.height / 2f;
                long now = SystemClock.uptimeMillis();
                view.onTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_DOWN, x, y, 0));
                view.onTouchEvent(MotionEvent.obtain(now, now + 50, MotionEvent.ACTION_UP, x, y, 0));
                ShadowLooper.idleMainLooper();
                return;
            }
        }
        // Reached only when no key on the shown layout carries the code.
        fail("no key " + code + " on the keyboard shown");
    }

    @Test
    public void digitsTypedOnTheKeyboardGoIntoTheRegisteredFieldAndDelete() {
        JDREdit pwd = addField();
        // setJDKeyboard registers the field and returns the keyboard, on which the done listener
        // is then set.
        JDKeyboardUtil keyboard = pwd.setJDKeyboard(KeyMode.MODE_NUM);
        final boolean[] finished = {false};
        keyboard.setOnKeyFinishListener(new JDKeyboardUtil.OnKeyFinishListener() {
            @Override
            public void onKeyFinish() {
                finished[0] = true;
            }
        });
        focus(pwd);
        press('1');
        press('2');
        press('3');
        press(JDKeyboardUtil.CODED_DELETE);
        // Three digits and one delete leave "12".
        assertEquals("12", pwd.getText().toString());

        press(JDKeyboardUtil.CODE_DONE);
        assertTrue(finished[0]);
        // Done both fires the listener and hides the keyboard layout.
        assertEquals(View.GONE, mActivity.findViewById(R.id.com_jd_robile_plugin_widget_security_layout_view).getVisibility());
    }

    @Test
    public void eachModeShowsItsKeysAndBothLetterKeyboardsShift() {
        JDKeyboardUtil keyboard = new JDKeyboardUtil(mActivity);
        JDREdit amount = addField();
        JDREdit id = addField();
        JDREdit word = addField();
        JDREdit sms = addField();
        keyboard.registerEditText(amount, KeyMode.MODE_AMOUNT);
        keyboard.registerEditText(id, KeyMode.MODE_IDCARD);
        keyboard.registerEditText(word, KeyMode.MODE_QWE);
        keyboard.registerEditText(sms, KeyMode.MODE_SMSCODE);

        focus(amount);
        press('1');
        press('.');
        press('5');
        assertEquals("1.5", amount.getText().toString());

        focus(id);
        press('1');
        press('X');
        assertEquals("1X", id.getText().toString());

        focus(word);
        press('a');
        // Shift switches the letter layout to capitals, so 'B' is found. The mode change then
        // brings up a layout holding '@'.
        press(JDKeyboardUtil.CODE_UPPER_CHANGE);
        press('B');
        press(JDKeyboardUtil.CODE_MODE_CHANGE);
        press('@');
        assertEquals("aB@", word.getText().toString());

        focus(sms);
        press('1');
        // The SMS-code mode opens on digits. Switching to letters and shifting makes an uppercase
        // 'C' reachable.
        press(JDKeyboardUtil.CODE_NUM_WORD_CHANGE);
        press(JDKeyboardUtil.CODE_QWE_SHIFT_UPPER_CHANGE);
        press('C');
        assertEquals("1C", sms.getText().toString());
    }
}
