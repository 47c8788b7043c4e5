/*
 * Horizontal scroll view that passes each scroll position change to one optional listener, along
 * with itself and the new and old offsets. The listener runs after the parent class has handled
 * the change, and setting a new one replaces the old.
 */
package com.jd.robile.plugin.widget.viewpager.navigation;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.HorizontalScrollView;


public class JDRHorizontalScrollView extends HorizontalScrollView {

    private onScrollChangedListerner mScrollChangedListerner = null;

    public JDRHorizontalScrollView(Context context) {
        super(context);
    }

    public JDRHorizontalScrollView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public JDRHorizontalScrollView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    public interface onScrollChangedListerner {

        public void onScrollChanged(JDRHorizontalScrollView scrollView, int l, int t, int oldl, int oldt);

    }

    public void setOnScrollChangedListener(onScrollChangedListerner listener) {
        mScrollChangedListerner = listener;
    }

    @Override
    protected void onScrollChanged(int l, int t, int oldl, int oldt) {
        super.onScrollChanged(l, t, oldl, oldt);
        // A null listener is allowed and simply skips the callback.
        if (mScrollChangedListerner != null) {
            mScrollChangedListerner.onScrollChanged(this, l, t, oldl, oldt);
        }
    }

}
