/*
 * Shows a bottom popup with three wheels for year, month and day and reports the labels the user
 * confirms. show builds the label arrays from the configured ranges on first use, resets every
 * wheel to its first entry, dims the host activity window and opens the popup. Turning the year or
 * month wheel goes through mWheelChangedListener to mDateChangedListener, which parses the
 * selected labels and rebuilds the day wheel to hold exactly the days of that month. The sure
 * button hands the three current labels to the OnDatePickerListener, and each close path restores
 * window opacity.
 */
package com.jd.robile.plugin.widget.picker;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Context;
import android.graphics.Typeface;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.jd.robile.plugin.widget.R;
import com.jd.robile.plugin.widget.wheel.OnWheelChangedListener;
import com.jd.robile.plugin.widget.wheel.WheelView;
import com.jd.robile.plugin.widget.wheel.adapter.ArrayWheelAdapter;

import java.util.Calendar;

/**
 * 
 * 日期选择组件 自定义显示模式
 * 
 */
public class JDRDatePicker {

	private Context mContext;

	/**
	 * Popup Window
	 */
	protected PopupWindow mPopupWindow;

	private WheelView mYearPicker;
	private WheelView mMonthPicker;
	private WheelView mDayPicker;

	private TextView mCancelBtn;
	private TextView mSureBtn;
	private TextView mTitleView;

	/**
	 * Each label is a number followed by a unit string; the parsing in mDateChangedListener strips
	 * exactly one trailing character, so each unit must be one character long.
	 */
	private String[] mYearArray;
	private String[] mMonthArray;
	private String[] mDayArray;

	/**
	 * Bounds are inclusive and are read only when show first builds the arrays, so their setters
	 * must be called before the first show.
	 */
	private int mStartYear = 2015;
	private int mEndYear = 2030;
	private int mStartMonth = 1;
	private int mEndMonth = 12;

	private Activity mActivity;

	private OnDatePickerListener mPickerListener;

	/**
	 * Parses the selected labels back into numbers and rebuilds the day list. The month label is
	 * turned into a zero-based Calendar month, e.g. label 3 plus its unit becomes 2.
	 */
	private OnDateChangedListener mDateChangedListener = new OnDateChangedListener() {

		@Override
		public void onYearChanged(int oldYearIndex, int newYearIndex) {
			String yearStr = mYearArray[newYearIndex];
			yearStr = yearStr.substring(0, yearStr.length() - 1);
			int year = Integer.parseInt(yearStr);

			String monthStr = mMonthArray[getSelectedMonthIndex()];
			monthStr = monthStr.substring(0, monthStr.length() - 1);
			int month = Integer.parseInt(monthStr) - 1;

			changeDay(year, month);
		}

		@Override
		public void onMonthChanged(int oldMonthIndex, int newMonthIndex) {

			String yearStr = mYearArray[getSelectedYearIndex()];
			yearStr = yearStr.substring(0, yearStr.length() - 1);
			int year = Integer.parseInt(yearStr);

			String monthStr = mMonthArray[newMonthIndex];
			monthStr = monthStr.substring(0, monthStr.length() - 1);
			changeDay(year, Integer.parseInt(monthStr) - 1);
		}

		@Override
		public void onDayChanged(int oldDayIndex, int newDayIndex) {
			/* nothing to do */
		}
	};

	private OnWheelChangedListener mWheelChangedListener = new OnWheelChangedListener() {

		@Override
		public void onChanged(WheelView wheel, int oldValue, int newValue) {
			// One listener serves all three wheels, so it dispatches on the wheel's view id.
			int id = wheel.getId();
			if (id == R.id.com_jd_robile_plugin_widget_picker_year && mDateChangedListener != null) {
				mDateChangedListener.onYearChanged(oldValue, newValue);
			}

			if (id == R.id.com_jd_robile_plugin_widget_picker_month && mDateChangedListener != null) {
				mDateChangedListener.onMonthChanged(oldValue, newValue);
			}

			if (id == R.id.com_jd_robile_plugin_widget_picker_day && mDateChangedListener != null) {
				mDateChangedListener.onDayChanged(oldValue, newValue);
			}

		}
	};

	/**
	 * Consumes the back key and closes the popup through dismiss.
	 */
	private View.OnKeyListener keyListener = new View.OnKeyListener() {

		@Override
		public boolean onKey(View v, int keyCode, KeyEvent keyEvent) {
			boolean processed = false;
			if (keyCode == KeyEvent.KEYCODE_BACK) {
				dismiss();
				processed = true;
			}
			return processed;
		}

	};

	private View.OnClickListener mBtnListener = new View.OnClickListener() {

		@Override
		public void onClick(View v) {

			if (v.getId() == R.id.com_jd_robile_plugin_widget_textview_sure) {
				if (mPickerListener != null) {
					// Passes the raw labels, unit suffix included, picked by each wheel's current
					// position.
					mPickerListener.onSureClick(mYearArray[mYearPicker.getCurrentItem()],
							mMonthArray[mMonthPicker.getCurrentItem()], mDayArray[mDayPicker.getCurrentItem()]);
				}
			} else if (v.getId() == R.id.com_jd_robile_plugin_widget_textview_cancel) {
				if (mPickerListener != null) {
					mPickerListener.onCancelClick();
				}
			}
			// Both buttons close the popup, after the listener has run.
			dismiss();
		}
	};

	public JDRDatePicker(Context context) {
		mContext = context;
		init();
	}

	public void setActivity(Activity activity) {
		mActivity = activity;
	}

	@SuppressLint("InflateParams")
	private void init() {

		// Inflated without a parent because the popup window hosts the view.
		View contentView = LayoutInflater.from(mContext).inflate(
				R.layout.com_jd_robile_plugin_widget_realname_date_picker, null);
		// 获取需要设置点击事件的Button--sureBtn
		contentView.setOnKeyListener(keyListener);
		mSureBtn = (TextView) contentView.findViewById(R.id.com_jd_robile_plugin_widget_textview_sure);
		mSureBtn.setOnClickListener(mBtnListener);
		mCancelBtn = (TextView) contentView.findViewById(R.id.com_jd_robile_plugin_widget_textview_cancel);
		mCancelBtn.setOnClickListener(mBtnListener);
		mTitleView = (TextView) contentView.findViewById(R.id.com_jd_robile_plugin_widget_textview_title);
		mYearPicker = (WheelView) contentView.findViewById(R.id.com_jd_robile_plugin_widget_picker_year);
		mMonthPicker = (WheelView) contentView.findViewById(R.id.com_jd_robile_plugin_widget_picker_month);
		mDayPicker = (WheelView) contentView.findViewById(R.id.com_jd_robile_plugin_widget_picker_day);

		mYearPicker.addChangingListener(mWheelChangedListener);
		mMonthPicker.addChangingListener(mWheelChangedListener);
		mDayPicker.addChangingListener(mWheelChangedListener);

		// 创建PopupWindow对象，指定宽度和高度
		mPopupWindow = new PopupWindow(contentView, ViewGroup.LayoutParams.MATCH_PARENT,
				ViewGroup.LayoutParams.WRAP_CONTENT);
		// 设置动画
		mPopupWindow.setAnimationStyle(R.style.com_jd_robile_plugin_widget_AnimBottom);
		// 软键盘弹出时调整窗口大小
		mPopupWindow.setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_RESIZE);
		// 外部区域不可点击
		mPopupWindow.setOutsideTouchable(false);
		// 设置可以获取焦点
		mPopupWindow.setFocusable(true);
		// The focusable popup closes itself on back without dismiss(), so the alpha is restored here.
		mPopupWindow.setOnDismissListener(new PopupWindow.OnDismissListener() {
			@Override
			public void onDismiss() {
				changeWindowBackground(1.0f);
			}
		});

	}

	/**
	 * show the datePicker With the custom layout
	 * 
	 * @param parentView
	 *            the view the popup window is shown in
	 */
	public void show(View parentView) {
		setPickerTitle(mContext.getString(R.string.com_jd_robile_plugin_widget_realname_complete_identify_select_date));
		// Arrays are built only once per picker, so later range changes do not reach them; the day
		// array keeps whatever list changeDay last built.
		if (mYearArray == null) {
			mYearArray = getDatePickerData(mStartYear, mEndYear,
					mContext.getString(R.string.com_jd_robile_plugin_widget_realname_select_date_dialog_year));
		}
		if (mMonthArray == null) {
			mMonthArray = getDatePickerData(mStartMonth, mEndMonth,
					mContext.getString(R.string.com_jd_robile_plugin_widget_realname_select_date_dialog_month));
		}
		if (mDayArray == null) {
			mDayArray = getDatePickerData(1, 31,
					mContext.getString(R.string.com_jd_robile_plugin_widget_realname_select_date_dialog_day));
		}

		// Every show resets all three wheels to their first entry rather than to the last
		// confirmed date.
		setYearPickerData(mYearArray, 0);
		setMonthPickerData(mMonthArray, 0);
		setDayPickerData(mDayArray, 0);

		setPickerListener(mPickerListener);

		setDateChangedListener(mDateChangedListener);

		// Dims the host window to 40% opacity; this has effect only after setActivity.
		changeWindowBackground(0.4f);

		if (!mPopupWindow.isShowing()) {
			mPopupWindow.showAtLocation(parentView, Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL, 0, 0);
		}
	}

	/**
	 * dismiss the dialog
	 */
	public void dismiss() {

		// Opacity is restored only when the popup was open; the dismiss listener set in init also
		// sets it back to 1.0.
		if (mPopupWindow.isShowing()) {
			mPopupWindow.dismiss();
			changeWindowBackground(1.0f);
		}
	}

	public void setStarYear(int startYear) {
		this.mStartYear = startYear;
	}

	public void setEndYear(int endYear) {
		this.mEndYear = endYear;
	}

	public void setStarMonth(int startMonth) {
		this.mStartMonth = startMonth;
	}

	public void setEndMonth(int endMonth) {
		this.mEndMonth = endMonth;
	}

	public void setPickerTitle(String pickerTitle) {

		if (!TextUtils.isEmpty(pickerTitle)) {
			mTitleView.setText(pickerTitle);
			mTitleView.setVisibility(View.VISIBLE);
		} else {
			mTitleView.setVisibility(View.GONE);
		}
	}

	/**
	 * Each call installs a new adapter, whose highlighted row is fixed at currentItem.
	 */
	public void setYearPickerData(String[] dataArray, int currentItem) {

		mYearPicker.setViewAdapter(new ItemArrayAdapter(mContext, dataArray, currentItem,
				R.layout.com_jd_robile_plugin_widget_realname_date_picker_item,
				R.id.com_jd_robile_plugin_widget_txt_name));
		mYearPicker.setCurrentItem(currentItem);
	}

	public void setMonthPickerData(String[] dataArray, int currentItem) {

		mMonthPicker.setViewAdapter(new ItemArrayAdapter(mContext, dataArray, currentItem,
				R.layout.com_jd_robile_plugin_widget_realname_date_picker_item,
				R.id.com_jd_robile_plugin_widget_txt_name));
		mMonthPicker.setCurrentItem(currentItem);
	}

	public void setDayPickerData(String[] dataArray, int currentItem) {

		mDayPicker.setViewAdapter(new ItemArrayAdapter(mContext, dataArray, currentItem,
				R.layout.com_jd_robile_plugin_widget_realname_date_picker_item,
				R.id.com_jd_robile_plugin_widget_txt_name));
		mDayPicker.setCurrentItem(currentItem);
	}

	public void setCurrentYearItem(int currentItem) {

		mYearPicker.setCurrentItem(currentItem);
	}

	public void setCurrentMonthItem(int currentItem) {

		mMonthPicker.setCurrentItem(currentItem);
	}

	public void setCurrentDayItem(int currentItem) {
		mDayPicker.setCurrentItem(currentItem);
	}

	/**
	 * get the selected index
	 * 
	 * @return the selected index
	 */
	public int getSelectedYearIndex() {
		return mYearPicker.getCurrentItem();
	}

	/**
	 * get the selected item
	 * 
	 * @return the selected item
	 */
	public String getSelectedYearItem() {
		return mYearArray[mYearPicker.getCurrentItem()];
	}

	/**
	 * get the selected index
	 * 
	 * @return the selected index
	 */
	public int getSelectedMonthIndex() {
		return mMonthPicker.getCurrentItem();
	}

	/**
	 * get the selected item
	 * 
	 * @return the selected item
	 */
	public String getSelectedMonthItem() {
		return mMonthArray[mMonthPicker.getCurrentItem()];
	}

	/**
	 * get the selected index
	 * 
	 * @return the selected index
	 */
	public int getSelectedDayIndex() {
		return mDayPicker.getCurrentItem();
	}

	/**
	 * get the selected item
	 * 
	 * @return the selected item
	 */
	public String getSelectedDayItem() {
		return mDayArray[mDayPicker.getCurrentItem()];
	}

	public void setPickerListener(OnDatePickerListener pickerListener) {
		this.mPickerListener = pickerListener;
	}

	public void setDateChangedListener(OnDateChangedListener dateChangedListener) {
		this.mDateChangedListener = dateChangedListener;
	}

	/**
	 * is show in screen
	 * 
	 * @return is show in screen
	 */
	public boolean isShowing() {
		return mPopupWindow.isShowing();
	}

	/**
	 * 生成时间选择器所使用的数据字符串
	 * 
	 * @param start
	 * @param end
	 * @param unit
	 * @return
	 */
	private String[] getDatePickerData(int start, int end, String unit) {

		String[] resultData;

		// Produces end - start + 1 labels counting up from start, e.g. 1 to 31 gives 31 day
		// labels. When end is below start, sixteen labels counting up from end are produced
		// instead.
		int dataLength = end - start;
		if (dataLength < 0) {
			dataLength = 15;
			start = end;
		}
		resultData = new String[dataLength + 1];

		for (int i = 0; i <= dataLength; i++) {
			resultData[i] = String.valueOf(i + start) + unit;
		}

		return resultData;
	}

	/**
	 * 获取当前月的天数
	 * 
	 * @param year
	 *            当前年份
	 * @param month
	 *            当前月份
	 * @return 当前月的天数
	 */
	private int getDaysInMonth(int year, int month) {
		// Day 1 is set explicitly so the current day of the month cannot roll the date into the
		// next month; e.g. year 2016 and month 1, February, give 29.
		Calendar calendar = Calendar.getInstance();
		calendar.set(year, month, 1);
		return calendar.getActualMaximum(Calendar.DAY_OF_MONTH);
	}

	/**
	 * 月份变化时，天数跟着发生变化
	 * 
	 * @param year
	 *            当前年份
	 * @param month
	 *            当前月份
	 */
	private void changeDay(int year, int month) {
		int days = getDaysInMonth(year, month);
		int dayIndex = getSelectedDayIndex();

		mDayArray = getDatePickerData(1, days,
				mContext.getString(R.string.com_jd_robile_plugin_widget_realname_select_date_dialog_day));
		// The old day index is kept unless it passes the new month's last index; --days turns the
		// count into that last index. E.g. index 30 (day 31) selected and February 2015 with 28
		// days gives index 27, the 28th, while index 10 stays 10.
		setDayPickerData(mDayArray, (--days <= dayIndex) ? days : dayIndex);

	}

	/**
	 * 背景透明度
	 * 
	 * @param transparentRate
	 *            透明比例
	 */
	public void changeWindowBackground(float transparentRate) {
		// Without an activity the call does nothing, so the popup then opens without dimming.
		if (mActivity != null) {
			WindowManager.LayoutParams lp = mActivity.getWindow().getAttributes();
			lp.alpha = transparentRate;
			mActivity.getWindow().setAttributes(lp);
		}
	}

	public interface OnDatePickerListener {

		void onSureClick(String year, String month, String day);

		void onCancelClick();

	}

	public interface OnDateChangedListener {

		void onYearChanged(int oldYearIndex, int newYearIndex);

		void onMonthChanged(int oldMonthIndex, int newMonthIndex);

		void onDayChanged(int oldDayIndex, int newDayIndex);

	}

	/**
	 * Wheel adapter that shows labels at size 16 in a sans-serif face and colours the row whose
	 * index equals the one given at construction.
	 */
	private class ItemArrayAdapter extends ArrayWheelAdapter<String> {

		int currentValue;
		int currentItem;

		public ItemArrayAdapter(Context context, String[] items, int current, int itemResource, int itemTextResource) {
			super(context, items, itemResource, itemTextResource);
			this.currentValue = current;
			setTextSize(16);
		}

		@Override
		protected void configureTextView(TextView view) {
			super.configureTextView(view);
			// currentItem holds the index last passed to getItem; the highlight compares it with
			// the construction-time index.
			if (currentItem == currentValue) {
				view.setTextColor(0xFF0000F0);
			}
			view.setTypeface(Typeface.SANS_SERIF);
		}

		@Override
		public View getItem(int index, View cachedView, ViewGroup parent) {
			currentItem = index;
			return super.getItem(index, cachedView, parent);
		}
	}
}
