/*
 * A numeric edit field capped at three characters that checks its text with CheckUtil.isCVV. When
 * the check fails, verify shows a format-error toast and returns false.
 */
package com.jd.robile.account.plugin.widget;

import android.content.Context;
import android.text.InputFilter;
import android.text.InputType;
import android.util.AttributeSet;

import com.jd.robile.account.plugin.R;
import com.jd.robile.frame.util.CheckUtil;
import com.jd.robile.plugin.widget.edit.JDREdit;
import com.jd.robile.plugin.widget.keyboard.JDKeyboardUtil;
import com.jd.robile.plugin.widget.toast.JDRToast;

/**
 * CVV输入框 3位
 * 
 */
public class CVVInput extends JDREdit {

	/**
	 * Stored by initView so that verify can load the error string and show the toast.
	 */
	private Context mContext;

	public CVVInput(Context context) {
		super(context);
		initView(context);
	}

	public CVVInput(Context context, AttributeSet attrs) {
		super(context, attrs);
		initView(context);
	}

	/**
	 * Both constructors call this. The single length filter replaces any filters set before, so
	 * neither typing nor pasting can leave more than three characters.
	 */
	protected void initView(Context context) {
		mContext = context;
		setHint(getContext().getString(R.string.com_jd_robile_plugin_widget_counter_card_cvv));
		setInputType(InputType.TYPE_CLASS_NUMBER);
		setFilters(new InputFilter[] { new InputFilter.LengthFilter(3) });
	}

	/**
	 * @category 检验cvv输入合法性
	 * @return true合法;false不合法
	 */
	@Override
	public boolean verify() {
		boolean flag = false;
		if (CheckUtil.isCVV(getText().toString())) {
			flag = true;
		} else {
			// The field is not cleared or refocused on failure. The toast is the only feedback,
			// and the caller decides what to do with the false result.
			JDRToast.makeText(mContext, mContext.getString(R.string.com_jd_robile_plugin_widget_tip_format_error_bankcard_cvv)).show();
		}
		return flag;
	}


	/**
	 * Attaches the custom keyboard in amount mode and hands back the helper object that the
	 * superclass returns.
	 */
	public JDKeyboardUtil setJDKeyboard() {
		return 	super.setJDKeyboard( JDKeyboardUtil.KeyMode.MODE_AMOUNT );
	}
}
