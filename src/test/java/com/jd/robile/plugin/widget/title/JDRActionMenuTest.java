/*
 * Checks the JDRTitleBar action menu: tapping the right title image opens a popup whose list has
 * one row per action, and tapping a row passes that action to the listener and closes the popup.
 */
package com.jd.robile.plugin.widget.title;

import android.app.Activity;
import android.view.View;
import android.widget.ListView;
import android.widget.PopupWindow;

import com.jd.robile.account.plugin.Screens;
import com.jd.robile.plugin.widget.R;
import com.jd.robile.plugin.widget.title.entity.JDRAction;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.ArrayList;
import java.util.List;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class JDRActionMenuTest {

    @Test
    public void titleBarMenuListsTheActionsAndReportsTheOneTapped() {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        JDRTitleBar bar = new JDRTitleBar(activity);
        activity.setContentView(bar);
        List<JDRAction> actions = new ArrayList<JDRAction>();
        // The three actions differ only in menuTitle, so the row at position 1 stands for the
        // second one.
        for (String title : new String[]{"刷新", "分享", "帮助"}) {
            JDRAction action = new JDRAction();
            action.menuTitle = title;
            actions.add(action);
        }
        final List<JDRAction> chosen = new ArrayList<JDRAction>();
        bar.setActions(actions);
        bar.setActionClickListener(new JDRActionMenu.ActionClickListener() {
            public void onClick(JDRAction menu) {
                chosen.add(menu);
            }
        });

        bar.getTitleRightImg().performClick();
        Screens.idle(50);
        // Under Robolectric, the popup just opened is the application's latest popup window.
        PopupWindow popup = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
        // The popup width is 45% of the screen height, truncated by the int cast, so a height of
        // 1280 pixels would give 576.
        assertEquals((int) (activity.getResources().getDisplayMetrics().heightPixels * 0.45), popup.getWidth());
        ListView list = (ListView) popup.getContentView().findViewById(R.id.com_jd_robile_plugin_widget_listView);
        assertEquals(3, list.getChildCount());
        View row = list.getChildAt(1);
        // Clicking position 1 must report exactly actions[1], once, and dismiss the popup.
        list.performItemClick(row, 1, 1);
        assertEquals(actions.subList(1, 2), chosen);
        assertFalse(popup.isShowing());
    }
}
