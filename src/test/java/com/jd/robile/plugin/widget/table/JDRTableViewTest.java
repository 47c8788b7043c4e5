/*
 * Checks that a JDRTableView row click whose listener clears the table and commits a new item
 * still leaves the new row clickable, with each click reporting the tapped row's id.
 */
package com.jd.robile.plugin.widget.table;

import android.app.Activity;
import android.view.View;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLooper;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.concurrent.TimeUnit;

import static org.junit.Assert.assertEquals;

@RunWith(RobolectricTestRunner.class)
public class JDRTableViewTest {

    @Test
    public void aRowClickThatRefreshesTheTableLeavesTheNewRowsWorking() {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        final JDRTableView table = new JDRTableView(activity);
        activity.setContentView(table);
        table.addBasicItem(1, "银行卡");
        table.addBasicItem(2, "手机号");
        table.commit();
        final List<Integer> clicks = new ArrayList<Integer>();
        // The listener records the id, then replaces both rows with the single item 3 while the
        // click is still being handled.
        table.setItemClickListener(new JDRTableView.TableItemClickListener() {
            @Override
            public void onClick(View view, int itemId) {
                clicks.add(itemId);
                table.clear();
                table.addBasicItem(3, "姓名");
                table.commit();
            }
        });

        table.getRootView().getChildAt(1).performClick();
        // Runs main-looper tasks due within 1500 ms before the second click.
        ShadowLooper.idleMainLooper(1500, TimeUnit.MILLISECONDS);
        table.getRootView().getChildAt(0).performClick();
        // Child 1 was item 2, and after the refresh child 0 is item 3, so [2, 3] shows both clicks
        // reached the listener.
        assertEquals(Arrays.asList(2, 3), clicks);
    }
}
