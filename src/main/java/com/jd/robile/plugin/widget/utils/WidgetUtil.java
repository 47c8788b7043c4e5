/*
 * Reads the screen width or height in pixels from the given context's display metrics, returning 0
 * when the context is null.
 */
package com.jd.robile.plugin.widget.utils;

import android.content.Context;

/**
 * 控件工具
 */
public class WidgetUtil {

    /**
     * 屏幕宽度(像素)，没有上下文时为0
     */
    public static int getScreenWidth(Context context) {
        if (context == null) {
            return 0;
        }
        return context.getResources().getDisplayMetrics().widthPixels;
    }

    /**
     * 屏幕高度(像素)，没有上下文时为0
     */
    public static int getScreenHeight(Context context) {
        if (context == null) {
            return 0;
        }
        return context.getResources().getDisplayMetrics().heightPixels;
    }
}
