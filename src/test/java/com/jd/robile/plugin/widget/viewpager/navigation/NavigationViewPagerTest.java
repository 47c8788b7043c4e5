/*
 * Checks NavigationViewPager in three ways: tapping a title or a cell of its drop-down menu shows
 * that page, with its fragment resumed and visible to the user; setting data again rebuilds the
 * title row; and the sequence-click listener hears only titles whose page sets isShowTitleImg.
 */
package com.jd.robile.plugin.widget.viewpager.navigation;

import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.view.ViewGroup;
import android.widget.GridView;
import android.widget.PopupWindow;

import com.jd.robile.account.plugin.Screens;
import com.jd.robile.plugin.widget.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class NavigationViewPagerTest {
    /**
     * JUnit makes a new instance per test, so each test gets its own activity, pager and lists.
     */
    private final FragmentActivity mActivity = Robolectric.buildActivity(FragmentActivity.class).setup().get();
    private final NavigationViewPager mPager = new NavigationViewPager(mActivity);
    private final List<NavigationInfo> mPages = new ArrayList<NavigationInfo>();
    private final List<Integer> mSequenceClicks = new ArrayList<Integer>();

    /**
     * Builds count pages, each with a title and a new Fragment; only the page at index 2 sets
     * isShowTitleImg, and each sequence click records its position.
     */
    private void open(int count) {
        mActivity.setContentView(mPager);
        for (int i = 0; i < count; i++) {
            NavigationInfo page = new NavigationInfo();
            page.titleTxt = "页" + i;
            page.fragment = new Fragment();
            page.isShowTitleImg = i == 2;
            mPages.add(page);
        }
        mPager.setData(mActivity.getSupportFragmentManager(), mPages);
        mPager.setOnSequenceClickListener(new NavigationViewPager.OnSequenceClickListener() {
            public void sequenceClick(int position, int sequenceCurrent) {
                mSequenceClicks.add(position);
            }
        });
        Screens.idle(50);
    }

    /**
     * A page counts as shown when it is the current item and its fragment is resumed with the
     * user-visible hint set.
     */
    private void assertShown(int index) {
        assertEquals(index, mPager.getCurrentItem());
        assertTrue(mPages.get(index).fragment.getUserVisibleHint());
        assertTrue(mPages.get(index).fragment.isResumed());
    }

    @Test
    public void showsThePageOfTheTitleTappedAndReportsSortClicksOnlyForSortableTitles() {
        open(3);
        ViewGroup titles = (ViewGroup) mPager.findViewById(R.id.com_jd_robile_plugin_widget_layout_title);
        titles.getChildAt(1).performClick();
        Screens.idle(50);
        assertShown(1);
        titles.getChildAt(2).performClick();
        Screens.idle(50);
        assertShown(2);
        // Only the tap on title 2, whose page sets isShowTitleImg, reached the sequence-click
        // listener.
        assertEquals(Arrays.asList(2), mSequenceClicks);
    }

    @Test
    public void dataSetAgainReplacesTheTitles() {
        open(3);
        // Passing the first two of the three pages must leave two titles, and tapping the second
        // must still switch pages.
        mPager.setData(mActivity.getSupportFragmentManager(), mPages.subList(0, 2));
        ViewGroup titles = (ViewGroup) mPager.findViewById(R.id.com_jd_robile_plugin_widget_layout_title);
        titles.getChildAt(1).performClick();
        Screens.idle(50);
        assertShown(1);
        assertEquals(2, titles.getChildCount());
    }

    @Test
    public void switchesPagesThroughItsPopMenu() {
        open(6);
        mPager.setMenuButtonShow(true);
        mPager.findViewById(R.id.com_jd_robile_plugin_widget_img_down_menu).performClick();
        Screens.idle(50);
        PopupWindow popup = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
        GridView grid = (GridView) popup.getContentView().findViewById(R.id.com_jd_robile_plugin_widget_listView);
        // With six pages the menu is a grid in a popup, and tapping cell 4 shows page 4.
        grid.performItemClick(grid.getChildAt(4), 4, 4);
        Screens.idle(500);
        assertShown(4);
    }
}
