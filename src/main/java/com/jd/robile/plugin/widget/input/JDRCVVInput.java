/*
 * A three-digit security code input. initView sets its label, error tip, hint, numeric input type
 * and length cap. verify checks the text with CheckUtil.isCVV and, on failure, calls onVerifyFail
 * and shows a toast, while getTipContent supplies the icon and strings for its help tip.
 */
package com.jd.robile.plugin.widget.input;

import android.content.Context;
import android.text.InputFilter;
import android.text.InputType;
import android.util.AttributeSet;

import com.jd.robile.frame.util.CheckUtil;
import com.jd.robile.plugin.widget.R;
import com.jd.robile.plugin.widget.edit.TipContent;
import com.jd.robile.plugin.widget.keyboard.JDKeyboardUtil;
import com.jd.robile.plugin.widget.toast.JDRToast;

public class JDRCVVInput extends JDRXInput { 

    private Context mContext;
    
	public JDRCVVInput(Context context) {
        super(context);
        initView(context);
    }

	public JDRCVVInput(Context context, AttributeSet attrs) {
        super(context, attrs);
        initView(context);
    }

    protected void initView(Context context) {
        mContext = context;

        if (!hasKeyText()) {// 静态文本
            setKeyText(context.getString(R.string.com_jd_robile_plugin_widget_input_key_cvv2));
        }
        setErrorTip(context.getString(R.string.com_jd_robile_plugin_widget_tip_format_error_bankcard_cvv));
        setHint(getContext().getString(R.string.com_jd_robile_plugin_widget_counter_card_cvv));
        mEdit.setInputType(InputType.TYPE_CLASS_NUMBER);
        // setFilters replaces any filters set before, leaving only this three-character cap.
        mEdit.setFilters(new InputFilter[] { new InputFilter.LengthFilter(3) });
     
    }

    @Override
    public boolean verify() {
        // The whole text is checked as typed, since this field inserts no separators.
        if (CheckUtil.isCVV(getText())) {
            return true;
        }
		onVerifyFail();
        JDRToast.makeText(mContext, mContext.getString(R.string.com_jd_robile_plugin_widget_tip_format_error_bankcard_cvv)).show();
		return false;
    }

    /**
     * Builds a new TipContent on each call, holding only resource ids for the security number
     * icon, title and description.
     */
    @Override
    protected TipContent getTipContent() {
        TipContent tipContent = new TipContent();
        tipContent.imgId = R.drawable.com_jd_robile_plugin_widget_tip_icon_safenum;
        tipContent.titleId = R.string.com_jd_robile_plugin_widget_tip_security_num;
        tipContent.describeId = R.string.com_jd_robile_plugin_widget_tip_security_num_desc;
        return tipContent;
    }
    
    public JDKeyboardUtil setJDKeyboard() {
    	// Uses the amount key mode, the same one the bank card field uses.
    	return super.setJDKeyboard(JDKeyboardUtil.KeyMode.MODE_AMOUNT); 
    }
    
}
