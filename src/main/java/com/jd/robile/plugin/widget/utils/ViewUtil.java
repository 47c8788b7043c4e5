/*
 * Null-tolerant view helpers: setting a view's x position and sending a synthetic tap.
 */
package com.jd.robile.plugin.widget.utils;

import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;

/**
 * 视图工具
 */
public class ViewUtil {

    /**
     * 设置视图的横坐标(像素)
     */
    public static void setX(View view, float x) {
        if (view != null) {
            view.setX(x);
        }
    }

    /**
     * 在视图左上角模拟一次点击(按下并抬起)，可停止列表的滑动
     */
    public static void click(View view) {
        if (view == null) {
            return;
        }
        long now = SystemClock.uptimeMillis();
        // Both events share one timestamp and point (0, 0) in the view's own coordinates, its
        // top-left corner. The down is dispatched before the up so the view sees a complete
        // gesture, and each event is recycled after dispatch.
        MotionEvent down = MotionEvent.obtain(now, now, MotionEvent.ACTION_DOWN, 0, 0, 0);
        view.dispatchTouchEvent(down);
        down.recycle();
        MotionEvent up = MotionEvent.obtain(now, now, MotionEvent.ACTION_UP, 0, 0, 0);
        view.dispatchTouchEvent(up);
        up.recycle();
    }
}
