/*
 * Covers JDRImageView loading from a URL under Screens.gateway(), its default and error images,
 * and the fade-in on the first bitmap, plus how ImageManager.loadGif names downloaded files.
 * Network results arrive asynchronously, so checks poll with Screens.waitFor and then idle a
 * little longer to catch any late change. The width helper tells images apart by bitmap width: 8
 * for the default image and 48 for a served icon.
 */
package com.jd.robile.plugin.widget.image;

import android.app.Activity;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.widget.LinearLayout;

import com.jd.robile.account.plugin.Screens;
import com.jd.robile.plugin.widget.R;
import com.jr.robile.download.DownloadResultHandler;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.io.File;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertSame;

@RunWith(RobolectricTestRunner.class)
public class JDRImageViewTest {
    private static final int DEFAULT_IMG = R.drawable.com_jd_robile_plugin_widget_main_ic_menu_alert; // 8 x 8
    private static final int ERROR_IMG = R.drawable.com_jd_robile_plugin_widget_tip_info_icon;

    private final String mIcons = Screens.gateway().url() + "bankCard/icon/"; // 48 x 48 PNGs
    private final Activity mActivity = Robolectric.buildActivity(Activity.class).setup().get();

    @Test
    public void showsTheIconServedOnLoopbackAndStaysOnTheErrorImageForAMissingOne() {
        LinearLayout root = new LinearLayout(mActivity);
        final JDRImageView icon = new JDRImageView(mActivity);
        final JDRImageView missing = new JDRImageView(mActivity);
        // Fixed 48 x 48 sizes give the views real dimensions before their images load.
        root.addView(icon, 48, 48);
        root.addView(missing, 48, 48);
        mActivity.setContentView(root);

        icon.setImageUrl(mIcons + "QSB.png", DEFAULT_IMG, new RoundCutter());
        missing.setErrorImageResId(ERROR_IMG);
        missing.setImageUrl(mIcons + "NONE.png", DEFAULT_IMG);
        // After only 20 ms the missing icon must still show the 8-pixel default, so the error
        // image is not applied at once.
        Screens.idle(20);
        assertEquals(8, width(missing));

        Screens.waitFor("the served icon", () -> width(icon) == 48);
        // Drawables from the same resource share one ConstantState, so an identity comparison
        // tells which resource is shown.
        final Drawable.ConstantState error = mActivity.getResources().getDrawable(ERROR_IMG).getConstantState();
        Screens.waitFor("the error image", () -> missing.getDrawable().getConstantState() == error);
        // Idling 300 ms more and asserting again checks that nothing later replaces the error
        // image.
        Screens.idle(300);
        assertSame(error, missing.getDrawable().getConstantState());
    }

    @Test
    public void fadesInTheFirstImageShown() {
        JDRImageView view = new JDRImageView(mActivity);
        view.setFadeEnable(true);
        view.setImageBitmap(Bitmap.createBitmap(8, 8, Bitmap.Config.ARGB_8888));
        // A non-null animation right after setImageBitmap shows the fade starts immediately.
        assertNotNull(view.getAnimation());
    }

    @Test
    public void downloadsAFileUnderTheNameAfterTheLastSlashAndNothingForAUrlEndingInOne() {
        final List<String> events = new ArrayList<String>();
        DownloadResultHandler handler = new DownloadResultHandler() {
            @Override
            public boolean prepare(Context context) {
                events.add("start");
                return super.prepare(context);
            }

            @Override
            protected void onSuccess(String fileName, String filePath) {
                // Records the name plus whether the saved file is non-empty, for example
                // "BLB.pngtrue".
                events.add(fileName + (new File(filePath).length() > 0));
            }
        };
        ImageManager manager = new ImageManager(mActivity);
        // This URL ends in a slash, so it has no file name after it. The expected list holds a
        // single "start", so this call must not even reach prepare.
        manager.loadGif(mIcons, handler);
        manager.loadGif(mIcons + "BLB.png", handler);
        Screens.waitFor("the download", () -> events.size() >= 2);
        // The extra idle gives any stray event from the first call time to appear before the
        // exact-list check.
        Screens.idle(100);
        assertEquals(Arrays.asList("start", "BLB.pngtrue"), events);
    }

    /**
     * Returns the current drawable's bitmap width. It returns 0 when the drawable is not a
     * BitmapDrawable or has no bitmap, so anything else counts as not loaded.
     */
    private static int width(JDRImageView view) {
        Drawable drawable = view.getDrawable();
        Bitmap bitmap = drawable instanceof BitmapDrawable ? ((BitmapDrawable) drawable).getBitmap() : null;
        return bitmap == null ? 0 : bitmap.getWidth();
    }
}
