package com.jd.robile.plugin.widget.viewpager.navigation;

import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentStatePagerAdapter;

import java.util.List;

/**
 * 导航页的适配器，每页显示NavigationInfo中的Fragment
 */
public class NavigationAdapter extends FragmentStatePagerAdapter {

    private List<NavigationInfo> mNavigationInfoList;

    /**
     * A state adapter asks getItem for every page of a new adapter, so pages given to a new
     * adapter are always the ones shown, even when an earlier pager left fragments in the same
     * FragmentManager.
     */
    public NavigationAdapter(FragmentManager fm, List<NavigationInfo> navigationInfoList) {
        super(fm);
        // The list is kept as given. Later changes to it appear only after notifyDataSetChanged.
        mNavigationInfoList = navigationInfoList;
    }

    /**
     * Returns the page's own fragment instance, so the current page can be looked up through it.
     */
    @Override
    public Fragment getItem(int position) {
        // The position must lie within the list. A null list makes getCount return 0, so this is
        // not reached then.
        return mNavigationInfoList.get(position).fragment;
    }

    @Override
    public int getCount() {
        return mNavigationInfoList == null ? 0 : mNavigationInfoList.size();
    }
}
