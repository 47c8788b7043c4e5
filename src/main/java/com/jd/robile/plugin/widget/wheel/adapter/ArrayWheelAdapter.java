/*
 * Supplies wheel rows from an array: each index inside the array gets a view, either the cached
 * one or one inflated from the item layout. The view's text is set from the element's toString,
 * and the text is then styled by configureTextView. That method applies a fixed color, centered
 * gravity, one line and the size in sp that setTextSize last stored.
 */
package com.jd.robile.plugin.widget.wheel.adapter;

import android.content.Context;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

/**
 * 数组滚轮适配器：每项用给定布局显示数组元素的文字
 *
 * @param <T> 元素类型
 */
public class ArrayWheelAdapter<T> {

    /**
     * 默认文字颜色
     */
    private static final int DEFAULT_TEXT_COLOR = 0xFF585858;
    /**
     * 默认文字大小(sp)
     */
    private static final int DEFAULT_TEXT_SIZE = 18;

    private Context mContext;
    private T[] mItems;
    private int mItemResource;
    private int mItemTextResource;
    /**
     * Read on every configureTextView call, so a new size also applies to reused views fetched
     * after the change.
     */
    private int mTextSize = DEFAULT_TEXT_SIZE;

    /**
     * @param context          上下文
     * @param items            元素
     * @param itemResource     每项的布局
     * @param itemTextResource 布局中显示文字的TextView的id，0表示布局本身就是TextView
     */
    public ArrayWheelAdapter(Context context, T[] items, int itemResource, int itemTextResource) {
        mContext = context;
        mItems = items;
        mItemResource = itemResource;
        mItemTextResource = itemTextResource;
    }

    /**
     * 设置文字大小(sp)
     */
    public void setTextSize(int textSize) {
        mTextSize = textSize;
    }

    /**
     * 项数
     */
    public int getItemsCount() {
        // A null array counts as zero items, so getItem then returns null for every index.
        return mItems == null ? 0 : mItems.length;
    }

    /**
     * 取得某项的视图，有可复用的视图时复用
     */
    public View getItem(int index, View cachedView, ViewGroup parent) {
        // With three items, index 3 or -1 gives null rather than a view.
        if (index < 0 || index >= getItemsCount()) {
            return null;
        }
        View view = cachedView;
        if (view == null) {
            // attachToRoot false: parent only supplies layout parameters, and the caller adds the
            // view.
            view = LayoutInflater.from(mContext).inflate(mItemResource, parent, false);
        }
        // With id 0 the whole inflated view is cast; otherwise a missing id yields null, and the
        // view comes back without text or styling.
        TextView textView = (TextView) (mItemTextResource == 0 ? view : view.findViewById(mItemTextResource));
        if (textView != null) {
            T item = mItems[index];
            textView.setText(item == null ? "" : item.toString());
            // Called for every item shown, so subclasses can style the text per item.
            configureTextView(textView);
        }
        return view;
    }

    /**
     * 设置文字样式；每次取得项的视图时调用，复用的视图也会重新设置
     */
    protected void configureTextView(TextView view) {
        view.setTextColor(DEFAULT_TEXT_COLOR);
        view.setGravity(Gravity.CENTER);
        view.setTextSize(TypedValue.COMPLEX_UNIT_SP, mTextSize);
        view.setLines(1);
    }
}
