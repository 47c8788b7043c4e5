/*
 * An identity card number input that accepts only digits and the letter X, forced to upper case,
 * up to 18 characters. verify strips spaces through getIdCard and checks the result with
 * CheckUtil.isID, but lets the value pass when isMasked reports masked content. getTipContent and
 * setJDKeyboard supply the help tip and the ID card key mode.
 */
package com.jd.robile.plugin.widget.input;

import android.content.Context;
import android.text.InputFilter;
import android.text.InputType;
import android.text.Spanned;
import android.text.method.NumberKeyListener;
import android.util.AttributeSet;

import com.jd.robile.frame.util.CheckUtil;
import com.jd.robile.plugin.widget.R;
import com.jd.robile.plugin.widget.edit.TipContent;
import com.jd.robile.plugin.widget.keyboard.JDKeyboardUtil;
import com.jd.robile.plugin.widget.toast.JDRToast;

import java.util.ArrayList;

public class JDRIDCardInput extends JDRXInput { 

	private Context mContext;
	/**需要插入空格的位置*/
	private ArrayList<Integer> mInsertIndex = null;
	/**需要插入的字符*/
	private char mInsertChar = ' ';
	
	public JDRIDCardInput(Context context) {
		super(context);
		initView(context);
	}

	public JDRIDCardInput(Context context, AttributeSet attr) {
		super(context, attr);
		initView(context);
	}

	private void initView(Context context) {
		mContext = context;
		if (!hasKeyText()) {// 静态文本
            setKeyText(context.getString(R.string.com_jd_robile_plugin_widget_input_key_idcard));
        }
		mInsertIndex = new ArrayList<Integer>();
		mInsertChar = ' ';
		mInsertIndex.add(6);
		mInsertIndex.add(15);
		
		mEdit.setId(R.id.com_jd_robile_plugin_widget_jdr_input_idcard);
		mEdit.setKeyListener(new NumberKeyListener() {
			@Override
			public int getInputType() {
				// A text input type rather than a number type lets the soft keyboard offer the
				// letter x.
				return InputType.TYPE_CLASS_TEXT;
			}

			@Override
			protected char[] getAcceptedChars() {
				/** 输入的只能是数字或者x或者X */
				char[] numberChars = { 'x', 'X', '1', '2', '3', '4', '5', '6','7', '8', '9', '0' };
				// Keys outside this set are rejected by the listener.
				return numberChars;
			}
		});

		// 强制输入大写的x
		InputFilter uppercaseFilter = new InputFilter() {
			@Override
			public CharSequence filter(CharSequence source, int start, int end,Spanned dest, int dstart, int dend) {
				// Returns the whole source in upper case, so a typed x is stored as X.
				return source.toString().toUpperCase();
			}
		};
		// Filters run in array order, so the length cap applies before the upper-casing.
		mEdit.setFilters(new InputFilter[] { new InputFilter.LengthFilter(18), uppercaseFilter });

	}

	/**
	 * 获取身份证号
	 */
	public String getIdCard() {
		// The field's text is copied into the buffer, so removing spaces here leaves the field
		// unchanged.
		StringBuffer buffer = new StringBuffer(getText());

		for (int i = 0; i < buffer.length();) {
			if (buffer.charAt(i) == mInsertChar) {
				buffer.deleteCharAt(i);
			} else {
				i++;
			}
		}
		return buffer.toString();
	}

	@Override
	public boolean verify() {
		String idCard = getIdCard();
		// Fails only when the number is invalid and the field is not masked; a masked value passes
		// whatever it holds.
		if (!CheckUtil.isID(idCard) && !isMasked()) {// 当前不是脱敏数据，以输入框中的信息为准
			onVerifyFail();
			JDRToast.makeText(mContext, mContext.getString(R.string.com_jd_robile_plugin_widget_tip_format_error_idcard)).show();
			return false;
		}
		return true;
	}

	@Override
	protected TipContent getTipContent() {
		TipContent tipContent = new TipContent();
		tipContent.imgId = R.drawable.com_jd_robile_plugin_widget_tip_icon_idcard;
		tipContent.titleId = R.string.com_jd_robile_plugin_widget_tip_idcard;
		tipContent.describeId = R.string.com_jd_robile_plugin_widget_tip_idcard_desc;
		return tipContent;
	}

	public void setJDKeyboard() {
		// Unlike the bank card and CVV fields, this returns nothing to the caller.
		getEdit().setJDKeyboard(JDKeyboardUtil.KeyMode.MODE_IDCARD);
	}

}
