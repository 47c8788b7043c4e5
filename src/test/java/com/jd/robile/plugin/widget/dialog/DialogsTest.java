/*
 * Exercises two dialogs inside a Robolectric activity. A toast dialog must show its tip image and
 * then dismiss itself on the main looper's clock. A picture chooser must route each of its three
 * buttons to the matching listener callback and close. Time is moved forward with ShadowLooper
 * instead of real sleeping, so the timing checks run instantly.
 */
package com.jd.robile.plugin.widget.dialog;

import android.app.Activity;
import android.widget.ImageView;

import com.jd.robile.plugin.widget.R;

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
public class DialogsTest {
    /**
     * Built with setup(), so the activity is created, started and resumed before any dialog uses
     * it as its owner.
     */
    private final Activity mActivity = Robolectric.buildActivity(Activity.class).setup().get();

    @Test
    public void toastDialogShowsItsImageAndClosesByItselfAfterTwoSeconds() {
        JDRToastDialog dialog = new JDRToastDialog(mActivity)
                .setTipImg(R.drawable.com_jd_robile_plugin_widget_tip_info_icon);
        dialog.show();
        assertNotNull(((ImageView) dialog.findViewById(R.id.com_jd_robile_plugin_widget_img_tip)).getDrawable());
        // At 1900 ms the dialog is still up, and after 200 ms more (2100 ms in all) it has closed,
        // so the self-close delay falls between those two points.
        ShadowLooper.idleMainLooper(1900, TimeUnit.MILLISECONDS);
        assertTrue(dialog.isShowing());
        ShadowLooper.idleMainLooper(200, TimeUnit.MILLISECONDS);
        assertFalse(dialog.isShowing());
    }

    @Test
    public void pictureChooserReportsTheButtonPressedAndCloses() {
        // Order matters: the final assertion expects camera, album, cancel in this sequence.
        int[] buttons = {R.id.com_jd_robile_plugin_widget_btn_cameral, R.id.com_jd_robile_plugin_widget_btn_album,
                R.id.com_jd_robile_plugin_widget_btn_cancel};
        // Shared across all three passes, so the callbacks build up one string.
        final StringBuilder chosen = new StringBuilder();
        for (int button : buttons) {
            // A fresh dialog on each pass, since each click is expected to dismiss the dialog it
            // was made on.
            PictureChooserDialog dialog = new PictureChooserDialog(mActivity);
            dialog.setOnChooseListener(new PictureChooserDialog.OnChooseListener() {
                public void onSelectCamera() {
                    chosen.append("camera ");
                }

                public void onSelectAlbum() {
                    chosen.append("album ");
                }

                public void onCancel() {
                    chosen.append("cancel");
                }
            });
            dialog.show();
            dialog.findViewById(button).performClick();
            assertFalse(dialog.isShowing());
        }
        // Only "cancel" has no trailing space, so the three appends give exactly this string.
        assertEquals("camera album cancel", chosen.toString());
    }
}
