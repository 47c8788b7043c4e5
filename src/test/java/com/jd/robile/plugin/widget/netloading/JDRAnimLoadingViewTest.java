/*
 * Tests JDRAnimLoadingView bound to an EditText. Starting progress hides the input and shows the
 * loader. Reaching success shows the given tip and calls the success listener after a delay.
 * Looper time is advanced in two steps to pin down when the tip appears and when the listener
 * runs.
 */
package com.jd.robile.plugin.widget.netloading;

import android.app.Activity;
import android.view.View;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.jd.robile.plugin.widget.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLooper;

import java.util.concurrent.TimeUnit;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

@RunWith(RobolectricTestRunner.class)
public class JDRAnimLoadingViewTest {

    @Test
    public void swapsTheInputForTheAnimationAndReachesItsSuccessState() {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        LinearLayout root = new LinearLayout(activity);
        EditText input = new EditText(activity);
        JDRAnimLoadingView loading = new JDRAnimLoadingView(activity);
        // Starts hidden, so the later VISIBLE check proves progress revealed it.
        loading.setVisibility(View.GONE);
        root.addView(input);
        root.addView(loading);
        activity.setContentView(root);
        final boolean[] succeeded = {false};
        // Binding is what lets progress swap the input out of view.
        loading.bindToInputView(input, 120, 0);
        loading.setOnSuccessListener("支付成功", null, new JDRAnimLoadingView.OnSuccessListener() {
            public void onSuccess() {
                succeeded[0] = true;
            }
        });

        loading.netProgessWithAnim(JDRNetLoading.State.PROGRESSING);
        assertEquals(View.GONE, input.getVisibility());
        assertEquals(View.VISIBLE, loading.getVisibility());

        loading.netProgessWithAnim(JDRNetLoading.State.SUCCESS);
        // At 700 ms the tip is visible but the listener has not run. After 600 ms more, 1300 ms in
        // all, it has, so the callback comes between those points.
        ShadowLooper.idleMainLooper(700, TimeUnit.MILLISECONDS);
        TextView tip = (TextView) loading.findViewById(R.id.com_jd_robile_plugin_widget_loading_success_main_tip_txt);
        assertEquals(View.VISIBLE, tip.getVisibility());
        assertEquals("支付成功", tip.getText().toString());
        assertFalse(succeeded[0]);
        ShadowLooper.idleMainLooper(600, TimeUnit.MILLISECONDS);
        assertTrue(succeeded[0]);
    }
}
