/*
 * An edit field for identity numbers that accepts digits and the letter X, upper-cases input and
 * caps it at 18 characters. getIdCard removes the space separator from the text, and verify passes
 * that result to CheckUtil.isID. Text containing '*' is treated as masked and passes verify
 * without that check.
 */
package com.jd.robile.account.plugin.widget;

import android.content.Context;
import android.text.InputFilter;
import android.text.InputType;
import android.text.Spanned;
import android.text.TextUtils;
import android.text.method.NumberKeyListener;
import android.util.AttributeSet;

import com.jd.robile.account.plugin.R;
import com.jd.robile.frame.util.CheckUtil;
import com.jd.robile.plugin.widget.edit.JDREdit;
import com.jd.robile.plugin.widget.keyboard.JDKeyboardUtil;
import com.jd.robile.plugin.widget.toast.JDRToast;

import java.util.ArrayList;

/**
 * 身份证输入框
 * 
 */
public class IDCardInput extends JDREdit {

	private ArrayList<Integer> mInsertIndex = null; // 格式化输入的位置
	/**
	 * The separator that getIdCard deletes from the text before it is returned or validated.
	 */
	private char mInsertChar = ' ';
	private Context mContext;
	
	public IDCardInput(Context context) {
		super(context);
		initView(context);
	}
	public IDCardInput(Context context, AttributeSet attrs) {
		super(context, attrs);
		initView(context);
	}

	private void initView(Context context) {
		this.mContext = context;
		mInsertIndex = new ArrayList<Integer>();
		mInsertChar = ' ';
		mInsertIndex.add(6);
		mInsertIndex.add(15);
		// Key presses are limited to digits and x/X. The input type reports the text class, so the
		// system keyboard can still offer the letter X.
		setKeyListener(new NumberKeyListener() {
					@Override
					protected char[] getAcceptedChars() {
						return new char[] { 'x', 'X', '1', '2', '3', '4', '5',
								'6', '7', '8', '9', '0' };
					}
					@Override
					public int getInputType() {
						return InputType.TYPE_CLASS_TEXT;
					}
				});
		// Upper-cases every inserted chunk so a typed 'x' is stored as 'X'. Returning a plain
		// String drops any spans the source carried.
		InputFilter filter = new InputFilter() {
			public CharSequence filter(CharSequence source, int start,
					int end, Spanned dest, int dstart, int dend) {
				return source.toString().toUpperCase();
			}
		};
		// The length filter runs first, so the 18-character cap applies to the raw input.
		// Upper-casing afterwards never changes the length.
		setFilters(new InputFilter[] { new InputFilter.LengthFilter(18),filter });
	}

	/**
	 * 判断身份证输入框内容是否符合身份证格式
	 */
	@Override
	public boolean verify() {
		boolean flag = false;
		String idCard = getIdCard();
		// getIdCard runs before the mask test. For example, text such as '1234**********5678'
		// passes because isMasked finds an asterisk.
		if (CheckUtil.isID(idCard)||isMasked()) {
			flag = true;
		} else {
			JDRToast.makeText(mContext, mContext.getString(R.string.com_jd_robile_plugin_widget_tip_format_error_idcard)).show();
		}
		return flag;
	}

	/**
	 * 获取身份证号
	 * 
	 * @return 返回身份证号
	 */
	public String getIdCard() {

		StringBuffer sb = new StringBuffer(getText());

		// i advances only when nothing was deleted, so runs of spaces are all removed; '123 456
		// 78X' becomes '12345678X'.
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
	 * Unlike the other inputs, this returns nothing and discards the helper object from the
	 * superclass.
	 */
	public void setJDKeyboard() {
		super.setJDKeyboard( JDKeyboardUtil.KeyMode.MODE_IDCARD );
	}
	
	/**
	 * Returns true only for non-empty text containing at least one '*'. Empty text counts as not
	 * masked.
	 */
	public boolean isMasked(){
		String val=getText().toString();
		if(!TextUtils.isEmpty(val)&&val.contains("*")){
			return true; 
		}
		return false;
	}
}
