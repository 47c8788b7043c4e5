/*
 * Wraps a view built by the caller as a table row; the table shows that same instance on every
 * commit and binds only its enabled and clickable flags.
 */
package com.jd.robile.plugin.widget.table;

import android.view.View;

public class JDRTableViewCustomItem implements JDRTableViewItem{

	private boolean mClickable = true;

	private boolean mEnable = true;
	
	private View mView;
	
	private int mItemId;
	
	public JDRTableViewCustomItem(int itemId, View view) {
		mItemId = itemId;
		mView = view;
	}

	public JDRTableViewCustomItem(int itemId, View view, boolean clickable) {
		mItemId = itemId;
		mView = view;
		mClickable = clickable;
	}
	
	public View getView() {
		return mView;
	}
	
	public boolean isClickable() {
		return mClickable;
	}

	public void setClickable(boolean clickable) {
		// Enabled is set to the same value, so a row made non-clickable here is also disabled; the
		// three-argument constructor sets only the clickable flag.
		setEnable(clickable);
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
