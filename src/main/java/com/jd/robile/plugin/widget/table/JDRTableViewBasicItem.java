/*
 * Holds the data for one standard row: an id, title, subtitle, content, their colors, an optional
 * image, and the clickable and enabled flags. JDRTableView reads these values when it binds the
 * row, so a setter's change shows only after the table rebinds that row or commits again.
 */
package com.jd.robile.plugin.widget.table;

import android.content.Context;

import com.jd.robile.plugin.widget.R;

public class JDRTableViewBasicItem implements JDRTableViewItem{
	
	public int index;
	
	private int mItemId;
	
	private int mTitleColor;
	
	private int mSubtitleColor;

	private int mContentColor;
	
	private String mTitle;

	private String mSubtitle;
	
	private String mContent;

	/**
	 * The table shows the image when this is non-empty or imageResource is non-zero.
	 */
	public String imageUrl;
	
	/**
	 * 0 means no local image resource.
	 */
	public int imageResource;
	
	/**
	 * Rows start out clickable and enabled.
	 */
	private boolean mClickable = true;
	
	private boolean mEnable = true;
	
	public JDRTableViewBasicItem(Context context, int itemId, String title) {
		mItemId = itemId;
		mTitle = title;
		init(context);
	}

	public JDRTableViewBasicItem(Context context, int itemId, String title, String subtitle) {
		mItemId = itemId;
		mTitle = title;
		mSubtitle = subtitle;
		init(context);
	}
	
	public JDRTableViewBasicItem(Context context, int itemId, String title, String subtitle, String content) {
		mItemId = itemId;
		mTitle = title;
		mSubtitle = subtitle;
		mContent = content;
		init(context);
	}
	
	/**
	 * Default colors come from the widget resources: title and subtitle share the main text color,
	 * and content uses the secondary one.
	 */
	private void init(Context context) {
		mTitleColor = context.getResources().getColor(R.color.com_jd_robile_plugin_widget_txt_main);
		mSubtitleColor = context.getResources().getColor(R.color.com_jd_robile_plugin_widget_txt_main);
		mContentColor = context.getResources().getColor(R.color.com_jd_robile_plugin_widget_txt_secondary);
	}

	public String getTitle() {
		return mTitle;
	}

	public void setTitle(String title) {
		mTitle = title;
	}

	public String getSubtitle() {
		return mSubtitle;
	}

	public void setSubtitle(String summary) {
		mSubtitle = summary;
	}

	public int getContentColor() {
		return mContentColor;
	}

	public void setContentColor(int color) {
		this.mContentColor = color;
	}

	public String getContent() {
		return mContent;
	}

	public void setContent(String content) {
		mContent = content;
	}

	public int getTitleColor() {
		return mTitleColor;
	}

	public void setTitleColor(int color) {
		mTitleColor = color;
	}

	public int getSubtitleColor() {
		return mSubtitleColor;
	}

	public void setSubtitleColor(int color) {
		mSubtitleColor = color;
	}
	
	public boolean isClickable() {
		return mClickable;
	}

	public void setClickable(boolean clickable) {
		mClickable = clickable;
	}
	
	public boolean isEnable() {
		return mEnable;
	}
	
	public void setEnable(boolean enable) {
		mEnable = enable;
	}

	public int getItemId() {
		return mItemId;
	}

}
