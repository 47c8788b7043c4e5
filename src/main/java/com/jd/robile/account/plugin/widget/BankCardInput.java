/*
 * Bank card number field that takes all its input handling from JDRBankCardInput and adds only the
 * layout constructor.
 */
package com.jd.robile.account.plugin.widget;

import android.content.Context;
import android.util.AttributeSet;

import com.jd.robile.plugin.widget.input.JDRBankCardInput;

/**
 * 银行卡号输入框：4位一组，校验卡号格式
 */
public class BankCardInput extends JDRBankCardInput {

	public BankCardInput(Context context, AttributeSet attrs) {
		super(context, attrs);
	}
}
