/*
 * A numeric phone field laid out as 3-4-4. A FormatTextWatcher is registered with a space at
 * positions 3 and 8, and the 13-character cap leaves room for 11 digits plus those two separators.
 * getPhoneNumber strips the spaces so that verify can pass the bare digits to CheckUtil.isMobile;
 * on failure verify shows a toast.
 */
package com.jd.robile.account.plugin.widget;

import android.content.Context;
import android.text.InputFilter;
import android.text.InputType;
import android.util.AttributeSet;

import com.jd.robile.account.plugin.R;
import com.jd.robile.frame.util.CheckUtil;
import com.jd.robile.plugin.widget.edit.JDREdit;
import com.jd.robile.plugin.widget.input.FormatTextWatcher;
import com.jd.robile.plugin.widget.keyboard.JDKeyboardUtil;
import com.jd.robile.plugin.widget.toast.JDRToast;

import java.util.ArrayList;

/**
 * 手机号输入框 目前只支持特殊格式（3-4-4）
 * 
 */
public class PhoneInput extends JDREdit {

	private Context mContext;
	/**
	 * Separator positions within the formatted text, for example the spaces at indices 3 and 8 in
	 * '123 4567 8901'. They are handed to the watcher in initView.
	 */
	private ArrayList<Integer> mInsertIndex = null; // 格式化输入的位置
	/**
	 * Shared by the watcher and getPhoneNumber. Both must use the same character, or the
	 * separators will stay in the number that is returned.
	 */
	private char mInsertChar = ' ';

	public PhoneInput(Context context) {
		super(context);
		initView(context);
	}

	public PhoneInput(Context context, AttributeSet attrs) {
		super(context, attrs);
		initView(context);
	}

	private void initView(Context context) {
		mContext = context;
		mInsertIndex = new ArrayList<Integer>();
		mInsertChar = ' ';
		mInsertIndex.add(3);
		mInsertIndex.add(8);

		// The watcher receives the same list and character that getPhoneNumber relies on when
		// stripping.
		addTextChangedListener(new FormatTextWatcher(this, mInsertIndex,
				mInsertChar));

		setInputType(InputType.TYPE_CLASS_NUMBER);
		// 13 is 11 digits plus 2 separators. Changing the digit count means changing this cap and
		// the insert positions together.
		setFilters(new InputFilter[] { new InputFilter.LengthFilter(13) });
	}

	/**
	 * @category 获取手机号
	 * @return 返回手机号字符串
	 */
	public String getPhoneNumber() {

		StringBuffer sb = new StringBuffer(getText());
		// Deletes each separator in place and steps past only the characters it keeps, so '123
		// 4567 8901' yields '12345678901'.
		for (int i = 0; i < sb.length();) {
			if (sb.charAt(i) == mInsertChar) {
				sb.deleteCharAt(i);
			} else {
				i++;
			}
		}

		return sb.toString();

	}

	/**
	 * @category 检验手机号输入合法性
	 * @return true合法;false不合法
	 */
	@Override
	public boolean verify() {
		boolean flag = false;
		String phone = getPhoneNumber();
		if (CheckUtil.isMobile(phone)) {
			flag = true;
		} else {
			JDRToast.makeText(mContext, mContext.getString(R.string.com_jd_robile_plugin_widget_tip_format_error_mobile)).show();
		}
		return flag;
	}

	/**
	 * Uses the amount-mode keyboard and returns the helper object from the superclass.
	 */
	public JDKeyboardUtil setJDKeyboard() {
		return 	super.setJDKeyboard( JDKeyboardUtil.KeyMode.MODE_AMOUNT );
	}
}
