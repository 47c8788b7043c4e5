/*
 * Plain holder for one page: title text, optional tag, sequence-icon flag and fragment.
 */
package com.jd.robile.plugin.widget.viewpager.navigation;

import android.support.v4.app.Fragment;


public class NavigationInfo {

    public String titleTxt = null;
    public Object titleTag = null;
    public boolean isShowTitleImg;
    public Fragment fragment = null;
    
}
