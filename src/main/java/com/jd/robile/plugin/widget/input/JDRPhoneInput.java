/*
 * A phone-number input built on JDRXInput that shows a mobile key label unless one was already
 * given. It puts spaces between digit groups as the user types and limits the field to numeric
 * entry. getPhoneNumber strips the spaces back out. verify runs the stripped digits through
 * CheckUtil.isMobile; on failure it uses the shared base failure handling and adds a toast with
 * the mobile format error.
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

import java.util.ArrayList;

public class JDRPhoneInput extends JDRXInput {

    private Context mContext;
    private ArrayList<Integer> mInsertIndex = null;
    private char mInsertChar = ' ';

    public JDRPhoneInput(Context context) {
        super(context);
        initView(context);
    }


    public JDRPhoneInput(Context context, AttributeSet attrs) {
        super(context, attrs);
        initView(context);
    }

    private void initView(Context context) {
        mContext = context;
        if (!hasKeyText()) {
            setKeyText(context.getString(R.string.com_jd_robile_plugin_widget_input_key_mobile));
        }
        setErrorTip(context.getString(R.string.com_jd_robile_plugin_widget_tip_format_error_mobile));

        // group the number as "xxx xxxx xxxx"
        mInsertIndex = new ArrayList<Integer>();
        mInsertChar = ' ';
        // Indices 3 and 8 of the formatted text hold the separator; in "138 0013 8000" the spaces
        // sit at index 3 and index 8.
        mInsertIndex.add(3);
        mInsertIndex.add(8);
        mEdit.setId(R.id.com_jd_robile_plugin_widget_jdr_input_phone);
        mEdit.addTextChangedListener(new FormatTextWatcher(mEdit, mInsertIndex, mInsertChar));
        mEdit.setInputType(InputType.TYPE_CLASS_NUMBER);
        // 13 is 11 digits plus the two separators. This filter array replaces any filters set
        // earlier on the edit.
        mEdit.setFilters(new InputFilter[]{new InputFilter.LengthFilter(13)});
    }

    public String getPhoneNumber() {
        StringBuffer buffer = new StringBuffer(getText());
        int index = 0;
        // The index only advances when nothing was removed, because deleting shifts the next
        // character into the same slot; "138 0013 8000" becomes "13800138000".
        while (index < buffer.length()) {
            if (buffer.charAt(index) == mInsertChar) {
                buffer.deleteCharAt(index);
            } else {
                index++;
            }
        }
        return buffer.toString();
    }

    public boolean verify() {
        // Separators are removed first, so the mobile check sees digits only. On failure the tip
        // shakes if mTipStr is set, the edit takes focus and a toast shows.
        if (CheckUtil.isMobile(getPhoneNumber())) {
            return true;
        }
        onVerifyFail();
        JDRToast.makeText(mContext,
                mContext.getString(R.string.com_jd_robile_plugin_widget_tip_format_error_mobile)).show();
        return false;
    }

    protected TipContent getTipContent() {
        TipContent tipContent = new TipContent();
        tipContent.imgId = R.drawable.com_jd_robile_plugin_widget_tip_icon_mobile;
        tipContent.titleId = R.string.com_jd_robile_plugin_widget_tip_mobile;
        tipContent.describeId = R.string.com_jd_robile_plugin_widget_tip_mobile_desc;
        return tipContent;
    }

    public JDKeyboardUtil setJDKeyboard() {
        // Uses the keyboard mode named MODE_AMOUNT. This is a separate no-argument overload, not
        // an override of the base method that takes a mode.
        return getEdit().setJDKeyboard(JDKeyboardUtil.KeyMode.MODE_AMOUNT);
    }

}
