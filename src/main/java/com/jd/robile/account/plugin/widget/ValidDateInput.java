/*
 * A numeric expiry field in the xx/xx form. A FormatTextWatcher is registered with '/' at index 2,
 * and the length is capped at five. getMonth and getYear run CheckUtil.isValidDate on the raw text
 * and return the first or the last two characters. Either getter returns an empty string when the
 * check fails, and verify shows a toast on failure.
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
import com.jd.robile.plugin.widget.toast.JDRToast;

import java.util.ArrayList;

/**
 * 有效日期输入框 xx/xx
 * 
 */
public class ValidDateInput extends JDREdit {

	/**
	 * Two month digits, the slash and two year digits: 2 + 1 + 2 = 5.
	 */
	private final static int MAXLENGTH=5;
	private  Context mContext;
	public ValidDateInput(Context context, AttributeSet attrs) {
		super(context, attrs);
		this.initView(context);
	}
	public ValidDateInput(Context context) {
		super(context);	
		this.initView(context);
	}	
	private void initView(Context context){
		this.mContext = context;
		setHint(context.getString(R.string.com_jd_robile_plugin_widget_counter_card_validdate));
		ArrayList<Integer> insertIndex=new ArrayList<Integer>();
		// getMonth reads indices 0 and 1, and getYear reads the last two characters; both slices
		// assume this single separator sits at index 2.
		char insertChar = '/';
		insertIndex.add(2);
		addTextChangedListener(new FormatTextWatcher(this,insertIndex,insertChar));
		setInputType(InputType.TYPE_CLASS_NUMBER);
		setFilters(new InputFilter[] { new InputFilter.LengthFilter(MAXLENGTH) });
	}
	/**
	 * @category 获取有效期的年份
	 * @return 有效期的年份字符串,验证不通过返回""
	 */
	public String getYear(){
		String validDate=getText().toString();
		if(CheckUtil.isValidDate(validDate)){
			// For '08/27' this returns '27'. The slice is taken from the end of the string rather
			// than from a fixed index.
			return validDate.substring(validDate.length()-2,validDate.length());
		}
		return "";
	}
	/**
	 * @category 获取有效期的月份
	 * @return 有效期的月份字符串,验证不通过返回""
	 */
	public String getMonth(){
		String validDate=getText().toString();
		if(CheckUtil.isValidDate(validDate)){
			// For '08/27' this returns '08', keeping the leading zero.
			return validDate.substring(0,2);
		}
		return "";
	}
	/**
	 * @category 验证有效期合法性
	 * @return true合法;false不合法
	 */
	@Override
	public boolean verify() {
		// This is the same check the getters use, so when verify returns true for the current
		// text, both getters take their slicing branch.
		boolean flag=CheckUtil.isValidDate(getText().toString());
		if(!flag)JDRToast.makeText(mContext, mContext.getString(R.string.com_jd_robile_plugin_widget_tip_format_error_valid_date)).show();
		return flag;
	}

}
