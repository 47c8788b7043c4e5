/*
 * Tests the date pickers through their popup. A picker is shown, its year, month and day
 * WheelViews are turned by dragged touch events, and the choice is confirmed with the sure button.
 * popup() returns the latest PopupWindow the application saw, so it must follow a show. Results
 * are checked through the returned date, the field text, an observing JDRButton, and the window
 * dimming applied while the popup is up.
 */
package com.jd.robile.plugin.widget.picker;

import android.app.Activity;
import android.os.SystemClock;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.PopupWindow;

import com.jd.robile.plugin.widget.R;
import com.jd.robile.plugin.widget.button.JDRButton;
import com.jd.robile.plugin.widget.wheel.WheelView;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLooper;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * The date pickers as a caller uses them: the popup shown, its wheels turned by dragging, the date confirmed.
 */
@RunWith(RobolectricTestRunner.class)
public class DatePickerTest {
    private Activity mActivity;
    private LinearLayout mContent;

    @Before
    public void setUp() {
        mActivity = Robolectric.buildActivity(Activity.class).setup().get();
        mContent = new LinearLayout(mActivity);
        mContent.setOrientation(LinearLayout.VERTICAL);
        mActivity.setContentView(mContent);
    }

    private View popup() {
        // Idle first so the popup's show has run before the popup is looked up.
        ShadowLooper.idleMainLooper();
        PopupWindow popup = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
        assertTrue(popup.isShowing());
        return popup.getContentView();
    }

    /** Drags the wheel up by the given number of rows, as a finger does, and lets go. */
    private void turn(View popup, int wheelId, int rows) {
        WheelView wheel = (WheelView) popup.findViewById(wheelId);
        float x = wheel.getWidth() / 2f;
        float y = wheel.getHeight() / 2f;
        // Row height comes from the wheel's first child. For example, 2 rows of 40 px move the
        // finger 80 px up, turning the wheel forward two items.
        float to = y - rows * wheel.getChildAt(0).getHeight();
        long t = SystemClock.uptimeMillis();
        wheel.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, x, y, 0));
        // The finger moves at t+1000 and lifts at t+2000 without moving again, so the drag is slow
        // and has no speed at release.
        wheel.dispatchTouchEvent(MotionEvent.obtain(t, t + 1000, MotionEvent.ACTION_MOVE, x, to, 0));
        wheel.dispatchTouchEvent(MotionEvent.obtain(t, t + 2000, MotionEvent.ACTION_UP, x, to, 0));
        ShadowLooper.idleMainLooper();
    }

    @Test
    public void aDatePickedOnTheWheelsComesBackAsThatDate() {
        JDRComplexDatePicker field = new JDRComplexDatePicker(mActivity);
        mContent.addView(field);
        field.setActivity(mActivity);
        JDRButton next = new JDRButton(mActivity);
        mContent.addView(next);
        next.observer(field);
        assertFalse(next.isEnabled());

        field.showPicker();
        View popup = popup();
        turn(popup, R.id.com_jd_robile_plugin_widget_picker_year, 1);
        turn(popup, R.id.com_jd_robile_plugin_widget_picker_month, 2);
        turn(popup, R.id.com_jd_robile_plugin_widget_picker_day, 6);
        popup.findViewById(R.id.com_jd_robile_plugin_widget_textview_sure).performClick();

        // getDate gives the year, month and day as digits with no separators, while getText gives
        // the display form.
        assertEquals("20160307", field.getDate());
        assertEquals("2016年3月7日", field.getText());
        // Picking a date fills the field, and that enables the observing button.
        assertTrue(next.isEnabled());
        assertFalse(shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow().isShowing());
    }

    @Test
    public void theDayWheelFollowsTheMonthShownWhenMonthsStartLater() {
        JDRDatePicker picker = new JDRDatePicker(mActivity);
        picker.setStarYear(2024);
        picker.setStarMonth(3);
        final String[] picked = new String[1];
        picker.setPickerListener(new JDRDatePicker.OnDatePickerListener() {
            @Override
            public void onSureClick(String year, String month, String day) {
                picked[0] = year + month + day;
            }

            @Override
            public void onCancelClick() {
            }
        });
        picker.show(mContent);
        View popup = popup();
        turn(popup, R.id.com_jd_robile_plugin_widget_picker_month, 1);
        // 40 rows is more than any month has, so the day wheel stops on its last day. April's 30
        // shows the day wheel follows the month turned to, one on from the start month 3.
        turn(popup, R.id.com_jd_robile_plugin_widget_picker_day, 40);
        popup.findViewById(R.id.com_jd_robile_plugin_widget_textview_sure).performClick();
        // The listener's three strings join into the display form, so each carries its own suffix.
        assertEquals("2024年4月30日", picked[0]);
    }

    @Test
    public void backClosesThePickerAndUndimsTheWindow() {
        JDRDatePicker picker = new JDRDatePicker(mActivity);
        picker.setActivity(mActivity);
        picker.show(mContent);
        View root = popup().getRootView();
        // While the popup shows, the activity window is dimmed to alpha 0.4.
        assertEquals(0.4f, mActivity.getWindow().getAttributes().alpha, 0.001f);
        // Back is sent to the popup's root view as a down then an up.
        root.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
        root.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_UP, KeyEvent.KEYCODE_BACK));
        assertFalse(picker.isShowing());
        // Closing restores full alpha on the activity window.
        assertEquals(1.0f, mActivity.getWindow().getAttributes().alpha, 0.001f);
    }
}
