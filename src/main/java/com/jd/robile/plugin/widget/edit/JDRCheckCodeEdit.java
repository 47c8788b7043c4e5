/*
 * Input for a check code, limited to six characters of plain text, that validates its content with
 * CheckUtil.isSMSCheckCode and reports a format error when the check fails.
 */
package com.jd.robile.plugin.widget.edit;

import android.content.Context;
import android.text.InputFilter;
import android.text.InputType;
import android.util.AttributeSet;

import com.jd.robile.frame.util.CheckUtil;
import com.jd.robile.plugin.widget.R;
import com.jd.robile.plugin.widget.input.JDRXInput;
import com.jd.robile.plugin.widget.keyboard.JDKeyboardUtil;
import com.jd.robile.plugin.widget.toast.JDRToast;

/**
 * 校验码类型输入框
 */
public class JDRCheckCodeEdit extends JDRXInput {
	private Context mContext;
	public JDRCheckCodeEdit(Context context) {
		super(context);
		initView(context);
	}

	public JDRCheckCodeEdit(Context context, AttributeSet attrs) {
		super(context, attrs);
		initView(context);
	}
	
	private void initView(Context context) {
		mContext = context;
		mEdit.setInputType(InputType.TYPE_CLASS_TEXT);
		mEdit.setFilters(new InputFilter[] {new InputFilter.LengthFilter(6)});
	}
	/**
	 * On failure it calls onVerifyFail and then shows the format-error toast before returning
	 * false.
	 */
	public boolean verify() {
		if (CheckUtil.isSMSCheckCode(getText().toString())) {
			return true;
		} else {
			onVerifyFail();
			JDRToast.makeText(mContext, mContext.getString(R.string.com_jd_robile_plugin_widget_tip_format_error_checkcode)).show();
			return false;
		}
	}
	public JDKeyboardUtil setJDKeyboard() {
	    // Attaches the custom keyboard in amount mode to the wrapped edit field.
	    return mEdit.setJDKeyboard(JDKeyboardUtil.KeyMode.MODE_AMOUNT);
	}
}
