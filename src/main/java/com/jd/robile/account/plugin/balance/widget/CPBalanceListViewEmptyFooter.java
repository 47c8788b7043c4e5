/*
 * Footer shown under the balance list when it has no records. The constructor inflates the layout,
 * finds the content view and collapses it. show and hide then switch that view between its natural
 * height and zero through CPListViewFooter.setContentHeight, which both footers share.
 */
package com.jd.robile.account.plugin.balance.widget;

import android.annotation.SuppressLint;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import com.jd.robile.account.plugin.R;

/**
 * 无交易记录时列表底部的提示，初始隐藏
 */
public class CPBalanceListViewEmptyFooter extends LinearLayout {

	/**
	 * 内容容器
	 */
	private View mContentView;

	@SuppressLint("InflateParams")
	public CPBalanceListViewEmptyFooter(Context context) {
		super(context);
		View layout = LayoutInflater.from(context).inflate(
				R.layout.balance_listview_empty_footer, null);
		addView(layout, new LinearLayout.LayoutParams(
				LinearLayout.LayoutParams.MATCH_PARENT,
				LinearLayout.LayoutParams.WRAP_CONTENT));
		mContentView = findViewById(R.id.cp_listview_empty_footer_content);
		// Collapsed at once, so the footer takes no space until show is called.
		hide();
	}

	/**
	 * 隐藏：内容高度为0，footer仍留在列表中
	 */
	public void hide() {
		CPListViewFooter.setContentHeight(mContentView, 0);
	}

	public void show() {
		CPListViewFooter.setContentHeight(mContentView, ViewGroup.LayoutParams.WRAP_CONTENT);
	}
}
