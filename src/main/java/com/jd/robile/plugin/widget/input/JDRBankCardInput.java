/*
 * A bank card number input that shows the digits in groups of four separated by spaces and
 * validates them with CheckUtil.isBankCard. FormatTextWatcher does the grouping from the index
 * list built in initView, and getBankCardNumber strips the spaces again before the check.
 */
package com.jd.robile.plugin.widget.input;

import android.content.Context;
import android.text.InputFilter;
import android.text.InputType;
import android.util.AttributeSet;

import com.jd.robile.frame.util.CheckUtil;
import com.jd.robile.plugin.widget.R;
import com.jd.robile.plugin.widget.keyboard.JDKeyboardUtil;
import com.jd.robile.plugin.widget.toast.JDRToast;

import java.util.ArrayList;

public class JDRBankCardInput extends JDRXInput {
    private Context mContext;
    /** 需要插入空格的位置*/
    private ArrayList<Integer> mInsertIndex = null;
    /** 需要插入的字符*/
    private char mInsertChar = ' ';
    
	public JDRBankCardInput(Context context) {
		super(context);
        initView(context);
	}

	public JDRBankCardInput(Context context,AttributeSet attr) {
		super(context,attr);
        initView(context);
	}
	
	private void initView(Context context){
		mContext = context;
        setErrorTip(context.getString(R.string.com_jd_robile_plugin_widget_tip_format_error_bankcard));
		if (!hasKeyText()) {// 静态文本
			setKeyText(context.getString(R.string.com_jd_robile_plugin_widget_input_key_cardnum));
		} 
		mInsertIndex = new ArrayList<Integer>();
		mInsertChar = ' ';
		// Spaces at 4, 9, 14 and 19 give four-digit groups; the 23-character cap then allows 19
		// digits plus four spaces.
		mInsertIndex.add(4);
		mInsertIndex.add(9);
		mInsertIndex.add(14);
		mInsertIndex.add(19);
		
        mEdit.setId(R.id.com_jd_robile_plugin_widget_jdr_input_bankcard);
        mEdit.addTextChangedListener(new FormatTextWatcher(mEdit, mInsertIndex,mInsertChar));
        mEdit.setInputType(InputType.TYPE_CLASS_NUMBER);
        mEdit.setFilters(new InputFilter[] { new InputFilter.LengthFilter(23) }); 
	}
	
	/**
	 * 获取卡号
	 */
	public String getBankCardNumber() {
		StringBuffer buffer = new StringBuffer(getText());
		
		// The index advances only when nothing is deleted, so adjacent spaces are all removed.
		for (int i = 0; i < buffer.length();) {
			if (buffer.charAt(i) == mInsertChar) {
				buffer.deleteCharAt(i);
			}else{
				i++;
			}
		}
		return buffer.toString();
	}

	@Override
	public boolean verify() {
		if(CheckUtil.isBankCard(getBankCardNumber())){
			return true;
		}
		onVerifyFail();
		JDRToast.makeText(mContext, mContext.getString(R.string.com_jd_robile_plugin_widget_tip_format_error_bankcard)).show();
		return false;
	}
	
	    public JDKeyboardUtil setJDKeyboard() {
	    	// Opens the custom keyboard in its amount key mode.
	    	return getEdit().setJDKeyboard(JDKeyboardUtil.KeyMode.MODE_AMOUNT); 
	    }
	
}
