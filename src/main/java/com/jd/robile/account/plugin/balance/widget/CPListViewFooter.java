/*
 * Load-more footer for the lists. setState switches between a hint text and a progress bar for the
 * four STATE_ constants, and setBottomMargin and getBottomMargin move the content view through its
 * bottom margin. hide and show collapse or restore the content. Both constructors build the views
 * the same way and end in STATE_NORMAL, so any setter may be called right after construction.
 * setContentHeight is static and package visible, so CPBalanceListViewEmptyFooter collapses its
 * content the same way.
 */
package com.jd.robile.account.plugin.balance.widget;

import android.annotation.SuppressLint;
import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.jd.robile.account.plugin.R;

/**
 * 列表加载更多footer view
 */
public class CPListViewFooter extends LinearLayout {

	// 加载状态
	public static final int STATE_NORMAL = 0;// 普通，初始状态
	public static final int STATE_READY = 1;// 松开加载更多
	public static final int STATE_LOADING = 2;// 正在加载
	public static final int STATE_NOMORE = 3;// 没有更多

	/**
	 * 内容容器，底部边距随上拉变化
	 */
	private View mContentView;
	private View mProgressBar;
	private TextView mHintView;

	public CPListViewFooter(Context context) {
		super(context);
		initView(context);
	}

	public CPListViewFooter(Context context, AttributeSet attrs) {
		super(context, attrs);
		initView(context);
	}

	@SuppressLint("InflateParams")
	private void initView(Context context) {
		View layout = LayoutInflater.from(context).inflate(
				R.layout.cp_listview_footer, null);
		addView(layout, new LinearLayout.LayoutParams(
				LinearLayout.LayoutParams.MATCH_PARENT,
				LinearLayout.LayoutParams.WRAP_CONTENT));

		mContentView = findViewById(R.id.cp_listview_footer_content);
		mProgressBar = findViewById(R.id.cp_listview_footer_progressbar);
		mHintView = (TextView) findViewById(R.id.cp_listview_footer_hint_textview);
		setState(STATE_NORMAL);
	}

	/**
	 * 0 normal, 1 ready, 2 loading (progress only), 3 no more
	 */
	public void setState(int state) {
		// While loading the hint is INVISIBLE rather than GONE, so it keeps its space and the
		// footer does not change height when the progress bar appears.
		mProgressBar.setVisibility(state == STATE_LOADING ? View.VISIBLE : View.GONE);
		mHintView.setVisibility(state == STATE_LOADING ? View.INVISIBLE : View.VISIBLE);
		switch (state) {
		case STATE_READY:
			mHintView.setText(R.string.cp_listview_footer_hint_ready);
			break;
		case STATE_NOMORE:
			mHintView.setText(R.string.banlance_footer_hint_normal);
			break;
		// Loading keeps the last hint text, which is hidden anyway.
		case STATE_LOADING:
			break;
		// STATE_NORMAL and any value not listed show the normal hint.
		default:
			mHintView.setText(R.string.cp_listview_footer_hint_normal);
			break;
		}
	}

	public void setBottomMargin(int height) {
		// Negative margins are ignored, as the pull distance never goes below zero.
		if (height < 0)
			return;
		// The cast needs the content view's layout params to be MarginLayoutParams; a height of 20
		// leaves a 20 pixel gap below the content, and 0 removes the gap.
		ViewGroup.MarginLayoutParams lp = (ViewGroup.MarginLayoutParams) mContentView
				.getLayoutParams();
		lp.bottomMargin = height;
		mContentView.setLayoutParams(lp);
	}

	public int getBottomMargin() {
		return ((ViewGroup.MarginLayoutParams) mContentView.getLayoutParams()).bottomMargin;
	}

	/**
	 * 隐藏：内容高度为0，footer仍留在列表中
	 */
	public void hide() {
		setContentHeight(mContentView, 0);
	}

	public void show() {
		setContentHeight(mContentView, ViewGroup.LayoutParams.WRAP_CONTENT);
	}

	/**
	 * The params are written back through setLayoutParams so that the new height takes effect on
	 * the next layout.
	 */
	static void setContentHeight(View content, int height) {
		ViewGroup.LayoutParams lp = content.getLayoutParams();
		lp.height = height;
		content.setLayoutParams(lp);
	}
}
