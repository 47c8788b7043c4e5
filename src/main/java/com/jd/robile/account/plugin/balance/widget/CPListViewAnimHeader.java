/*
 * Implements a pull-to-refresh header that grows and shrinks by changing the layout height of one
 * inflated container, and shows a hint text for each refresh state. The container starts at height
 * 0, and with gravity BOTTOM it sits at the header's bottom edge. setState remembers the last
 * state in mState, so repeating a state changes nothing.
 */
package com.jd.robile.account.plugin.balance.widget;

import android.annotation.SuppressLint;
import android.content.Context;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.RotateAnimation;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.jd.robile.account.plugin.R;
import com.jd.robile.plugin.widget.image.JDRImageView;

/**
 * 列表刷新header view
 */
public class CPListViewAnimHeader extends CPListViewHeader {

	public static final String DEFAULT_GIF_HEADER = "file:///android_asset/gif/listview_gif.gif";

	/**
	 * 内容容器
	 */
	LinearLayout mContainer; 
	
	TextView mHintTextView;
	private JDRImageView mCenterImg;

	/** 当前状态 */
	int mState = STATE_NORMAL;
	/** 自旋动画时间 */
	private final int ROTATE_ANIM_DURATION = 180;

	/** 自旋动画 */
	private Animation mRotateUpAnim;
	private Animation mRotateDownAnim;

	public CPListViewAnimHeader(Context context) {
		super(context);
		initView(context);
	}

	public CPListViewAnimHeader(Context context, AttributeSet attrs) {
		super(context, attrs);
		initView(context);
	}

	@SuppressLint("InflateParams")
	private void initView(Context context) {
		// 创建内容容器
		LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams(
				LinearLayout.LayoutParams.MATCH_PARENT, 0);
		// Inflated without a parent, so the LayoutParams built above, with height 0, are the ones
		// used and the header starts fully collapsed.
		mContainer = (LinearLayout) LayoutInflater.from(context).inflate(
				R.layout.cp_listview_header_new, null);
		addView(mContainer, lp);

		setGravity(Gravity.BOTTOM);

		// 获取控件对象
		mCenterImg = (JDRImageView) findViewById(R.id.cp_listview_header_img);
		mHintTextView = (TextView) findViewById(R.id.cp_listview_header_hint_textview);

		// 向上旋转动画初始化
		mRotateUpAnim = new RotateAnimation(0.0f, -180.0f,
				Animation.RELATIVE_TO_SELF, 0.5f, Animation.RELATIVE_TO_SELF,
				0.5f);
		mRotateUpAnim.setDuration(ROTATE_ANIM_DURATION);
		mRotateUpAnim.setFillAfter(true);
		// 向下旋转动画初始化
		mRotateDownAnim = new RotateAnimation(-180.0f, 0.0f,
				Animation.RELATIVE_TO_SELF, 0.5f, Animation.RELATIVE_TO_SELF,
				0.5f);
		mRotateDownAnim.setDuration(ROTATE_ANIM_DURATION);
		mRotateDownAnim.setFillAfter(true);
	}

	@Override
	public void setState(int state) {
		// Repeating the current state returns before any setText call.
		if (state == mState)
			return;

		switch (state) {
		case STATE_NORMAL:
			mHintTextView.setText(R.string.cp_listview_header_hint_normal);
			break;
		case STATE_READY:
			if (mState != STATE_READY) {
				mHintTextView.setText(R.string.cp_listview_header_hint_ready);
			}
			break;
		case STATE_REFRESHING:
			mHintTextView.setText(R.string.cp_listview_header_hint_loading);
			break;
		// Any other state value still gets stored in mState below, with the hint text left as it
		// was.
		default:
		}

		mState = state;
	}

	@Override
	public void setVisiableHeight(int height) {
		// Negative heights are clamped to 0, for example -12 becomes 0. This matters because
		// Android reads a negative LayoutParams height of -1 as MATCH_PARENT and -2 as
		// WRAP_CONTENT.
		if (height < 0)
			height = 0;
		LinearLayout.LayoutParams lp = (LinearLayout.LayoutParams) mContainer.getLayoutParams();
		lp.height = height; 
		mContainer.setLayoutParams(lp);
	}

	@Override
	public int getVisiableHeight() {
		// Returns the height last set, not the laid-out one, so moves that arrive before the next
		// layout pass still add up.
		return mContainer.getLayoutParams().height;
	}

	/**
	 * 初始化中心图片
	 * 
	 * @param res
	 */
	public void setCenterImg(int res) {
		// res 0 means no image, and in that case the image view keeps its previous visibility.
		if (res != 0 && mCenterImg != null) {
			mCenterImg.setAnim(res, false);
			mCenterImg.setVisibility(View.VISIBLE);
		}
	}

}
