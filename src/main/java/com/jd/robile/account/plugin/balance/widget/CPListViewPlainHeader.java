/*
 * Pull-to-refresh header with an arrow, a progress bar and a hint text inside a container.
 * setVisiableHeight and getVisiableHeight set and read the container's height. setState picks the
 * arrow, progress bar and hint for the STATE_ constants inherited from CPListViewHeader. Both
 * constructors build the same views and start in STATE_NORMAL.
 */
package com.jd.robile.account.plugin.balance.widget;

import android.annotation.SuppressLint;
import android.content.Context;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.jd.robile.account.plugin.R;

/**
 * 列表刷新header view：箭头、进度条和提示文字
 */
public class CPListViewPlainHeader extends CPListViewHeader {

	/**
	 * 内容容器
	 */
	private View mContainer;
	private View mArrowImageView;
	private View mProgressBar;
	private TextView mHintTextView;

	public CPListViewPlainHeader(Context context) {
		super(context);
		initView(context);
	}

	public CPListViewPlainHeader(Context context, AttributeSet attrs) {
		super(context, attrs);
		initView(context);
	}

	@SuppressLint("InflateParams")
	private void initView(Context context) {
		// Starts at zero height, like CPListViewAnimHeader, until a pull makes it visible.
		mContainer = LayoutInflater.from(context).inflate(
				R.layout.cp_listview_header, null);
		addView(mContainer, new LinearLayout.LayoutParams(
				LinearLayout.LayoutParams.MATCH_PARENT, 0));
		// Bottom gravity keeps the container at the header's lower edge while its height changes.
		setGravity(Gravity.BOTTOM);

		mArrowImageView = findViewById(R.id.cp_listview_header_arrow);
		mProgressBar = findViewById(R.id.cp_listview_header_progressbar);
		mHintTextView = (TextView) findViewById(R.id.cp_listview_header_hint_textview);
		setState(STATE_NORMAL);
	}

	@Override
	public void setState(int state) {
		// The arrow points up once releasing would refresh; while refreshing only the progress
		// bar shows.
		mArrowImageView.setRotation(state == STATE_READY ? 180 : 0);
		// The arrow and the progress bar swap using INVISIBLE, so both keep their space and the
		// hint text does not shift.
		mArrowImageView.setVisibility(state == STATE_REFRESHING ? View.INVISIBLE : View.VISIBLE);
		mProgressBar.setVisibility(state == STATE_REFRESHING ? View.VISIBLE : View.INVISIBLE);
		switch (state) {
		case STATE_READY:
			mHintTextView.setText(R.string.cp_listview_header_hint_ready);
			break;
		case STATE_REFRESHING:
			mHintTextView.setText(R.string.cp_listview_header_hint_loading);
			break;
		// STATE_NORMAL and any other value show the normal pull hint.
		default:
			mHintTextView.setText(R.string.cp_listview_header_hint_normal);
			break;
		}
	}

	@Override
	public void setVisiableHeight(int height) {
		// A negative height is clamped, so a height of -12 leaves the container collapsed at 0.
		if (height < 0)
			height = 0;
		LinearLayout.LayoutParams lp = (LinearLayout.LayoutParams) mContainer.getLayoutParams();
		lp.height = height;
		mContainer.setLayoutParams(lp);
	}

	@Override
	public int getVisiableHeight() {
		// Reads back the last height set, which is 0 until setVisiableHeight is first called.
		return mContainer.getLayoutParams().height;
	}

}
