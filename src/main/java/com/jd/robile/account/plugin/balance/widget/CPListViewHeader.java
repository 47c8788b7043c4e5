/*
 * Abstract base for list refresh headers: it defines the three refresh state codes and the height
 * contract that a header must implement, and CPListViewAnimHeader is one such header.
 */
package com.jd.robile.account.plugin.balance.widget;

import android.annotation.SuppressLint;
import android.content.Context;
import android.util.AttributeSet;
import android.widget.LinearLayout;

/**
 * 列表刷新header view
 */
public abstract class CPListViewHeader extends LinearLayout {

	// 刷新状态
	public static final int STATE_NORMAL = 0;// 普通，初始状态
	public static final int STATE_READY = 1;// 准备刷新
	public static final int STATE_REFRESHING = 2; // 正在刷新

	public CPListViewHeader(Context context) {
		super(context);
	}

	public CPListViewHeader(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	@SuppressLint("NewApi")
	public CPListViewHeader(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
	}

	/**
	 * 刷新状态中的界面显示
	 */
	public abstract void setState(int state);

	/**
	 * 设定当前显示高度
	 * 
	 * @param height
	 */
	public abstract void setVisiableHeight(int height);

	/**
	 * 当前显示高度
	 * 
	 * @return
	 */
	public abstract int getVisiableHeight();


}
