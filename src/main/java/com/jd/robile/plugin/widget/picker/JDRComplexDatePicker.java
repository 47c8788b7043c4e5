/*
 * Wraps a text field and a JDRDatePicker popup into one form view that reports whether a date has
 * been chosen. showPicker opens the popup anchored on this view. When the user confirms, the
 * picker listener copies the three wheel labels into the field and the cached year, month and day,
 * then notifies the single registered Observer. getDate turns the cached labels into a digit-only
 * date, and the cached values survive view recreation through SavedState. setActivity must be
 * called before showPicker for the popup to dim and restore the host window.
 */
package com.jd.robile.plugin.widget.picker;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Context;
import android.os.Parcel;
import android.os.Parcelable;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.TextView;

import com.jd.robile.plugin.widget.R;
import com.jd.robile.plugin.widget.Verifiable;

import java.util.Observer;

public class JDRComplexDatePicker extends FrameLayout implements Verifiable {

	private Context mContext;
	private View mContentView;

	private TextView mExpireTxt;

	/**
	 * Concatenation of the three confirmed labels, also shown in the text field; null until the
	 * first confirmation.
	 */
	private String mSelectedDate;

	private String mSelectedYear;
	private String mSelectedMonth;
	private String mSelectedDay;

	/**
	 * Only one observer is held; addObserver replaces any earlier one.
	 */
	private Observer mVerifyObserver = null;

	private JDRDatePicker mPicker;

	public JDRComplexDatePicker(Context context) {
		super(context);
		mContext = context;
		init();
	}

	public JDRComplexDatePicker(Context context, AttributeSet attrs) {
		super(context, attrs);
		mContext = context;
		init();
	}

	public String getText() {
		return mSelectedDate;
	}

	/**
	 * Strips the 年, 月 and 日 suffixes and left-pads month and day to two characters, e.g. 2016年,
	 * 3月, 5日 gives 20160305. Returns null while any part is empty, which is the case before the
	 * first confirmation.
	 */
	public String getDate() {
		String date = null;
		if (!TextUtils.isEmpty(mSelectedYear) && !TextUtils.isEmpty(mSelectedMonth) && !TextUtils.isEmpty(mSelectedDay)) {
			String year = mSelectedYear.replace("年", "");
			String month = mSelectedMonth.replace("月", "");
			String day = mSelectedDay.replace("日", "");
			if (month.length() < 2) {
				month = "0" + month;
			}
			if (day.length() < 2) {
				day = "0" + day;
			}
			date = year + month + day;
		}
		return date;
	}

	public void setHint(String hint) {
		if (mExpireTxt != null && !TextUtils.isEmpty(hint)) {
			mExpireTxt.setHint(hint);
		}
	}

	/**
	 * Empty text is ignored, so the field cannot be cleared here; onRestoreInstanceState relies on
	 * this to leave the field alone when no date was saved.
	 */
	public void setText(String text) {
		if (mExpireTxt != null && !TextUtils.isEmpty(text)) {
			mExpireTxt.setText(text);
		}
	}

	public String getYear() {
		return mSelectedYear;
	}

	public String getSelectMonth() {
		return mSelectedMonth;
	}

	public String getSelectDay() {
		return mSelectedDay;
	}

	public void setActivity(Activity activity) {
		if (activity != null && mPicker != null) {
			mPicker.setActivity(activity);
		}
	}

	/**
	 * Receives the popup's button results; year, month and day arrive as wheel labels with their
	 * unit suffix still attached.
	 */
	private JDRDatePicker.OnDatePickerListener mPickerListener = new JDRDatePicker.OnDatePickerListener() {
		@Override
		public void onSureClick(String year, String month, String day) {
			String date = year + month + day;
			if (!TextUtils.isEmpty(date)) {
				setText(date);
				mSelectedDate = date;
				mSelectedYear = year;
				mSelectedMonth = month;
				mSelectedDay = day;
				// The observer gets null arguments, so it only learns that the value changed and
				// must read it back through the getters.
				if (mVerifyObserver != null) {
					mVerifyObserver.update(null, null);
				}
			}

			// Restores full opacity on the confirm path regardless of whether the date was stored.
			mPicker.changeWindowBackground(1.0f);

		}

		@Override
		public void onCancelClick() {
			mPicker.changeWindowBackground(1.0f);
		}
	};

	@SuppressLint("InflateParams")
	private void init() {

		// While the view is not yet attached, getRootView returns this view, so the layout is
		// inflated as children of this FrameLayout and mContentView refers to this view.
		mContentView = LayoutInflater.from(mContext).inflate(R.layout.com_jd_robile_plugin_widget_realname_complex_date_picker,
				(ViewGroup) this.getRootView());
		mExpireTxt = (TextView) mContentView.findViewById(R.id.com_jd_robile_plugin_widget_pid_card_expire_txt);
		mExpireTxt.setHintTextColor(mContext.getResources().getColor(R.color.com_jd_robile_plugin_widget_hint));
		mExpireTxt.setTextColor(mContext.getResources().getColor(
				R.color.com_jd_robile_plugin_widget_realname_date_picker_text));
		mPicker = new JDRDatePicker(mContext);

		mPicker.setPickerListener(mPickerListener);

	}

	@Override
	public Parcelable onSaveInstanceState() {
		// Force our ancestor class to save its state
		Parcelable superState = super.onSaveInstanceState();
		SavedState ss = new SavedState(superState);

		ss.mCacheDate = mSelectedDate;
		ss.mCacheYear = mSelectedYear;
		ss.mCacheMonth = mSelectedMonth;
		ss.mCacheDay = mSelectedDay;

		return ss;
	}

	@Override
	public void onRestoreInstanceState(Parcelable state) {
		// The cast assumes the state was produced by onSaveInstanceState above. Fields are filled
		// before the superclass call so setText can show the saved date.
		SavedState ss = (SavedState) state;

		mSelectedDate = ss.mCacheDate;
		mSelectedYear = ss.mCacheYear;
		mSelectedMonth = ss.mCacheMonth;
		mSelectedDay = ss.mCacheDay;
		setText(ss.mCacheDate);

		super.onRestoreInstanceState(ss.getSuperState());
	}

	public static class SavedState extends BaseSavedState {
		String mCacheDate;

		String mCacheYear;
		String mCacheMonth;
		String mCacheDay;

		SavedState(Parcelable superState) {
			super(superState);
		}

		@Override
		public void writeToParcel(Parcel out, int flags) {
			super.writeToParcel(out, flags);
			// The write order must match the read order in the Parcel constructor below.
			out.writeString(mCacheDate);
			out.writeString(mCacheYear);
			out.writeString(mCacheMonth);
			out.writeString(mCacheDay);
		}

		public static final Creator<SavedState> CREATOR = new Creator<SavedState>() {
			public SavedState createFromParcel(Parcel in) {
				return new SavedState(in);
			}

			public SavedState[] newArray(int size) {
				return new SavedState[size];
			}
		};

		private SavedState(Parcel in) {
			super(in);
			mCacheDate = in.readString();
			mCacheYear = in.readString();
			mCacheMonth = in.readString();
			mCacheDay = in.readString();
		}
	}

	public void showPicker() {
		if (mPicker != null) {
			mPicker.show(mContentView);
		}
	}

	/**
	 * Validity is judged from the displayed text, not the cached fields, so text set through
	 * setText counts as a value too.
	 */
	@Override
	public boolean verify() {
		return !TextUtils.isEmpty(mExpireTxt.getText().toString());
	}

	@Override
	public boolean isBlank() {
		return TextUtils.isEmpty(mExpireTxt.getText().toString());
	}

	@Override
	public void addObserver(Observer obj) {
		mVerifyObserver = obj;
	}

}
