/*
 * An expiry-date input in MM/YY form. It sets its label, error tip and hint, inserts a slash after
 * the second digit while typing, and caps the text at five characters. getMonth and getYear slice
 * the text only after CheckUtil.isValidDate accepts it. verify applies the same check before
 * triggering the base failure handling and a toast.
 */
package com.jd.robile.plugin.widget.input;

import android.content.Context;
import android.text.InputFilter;
import android.text.InputType;
import android.util.AttributeSet;

import com.jd.robile.frame.util.CheckUtil;
import com.jd.robile.plugin.widget.R;
import com.jd.robile.plugin.widget.edit.TipContent;
import com.jd.robile.plugin.widget.toast.JDRToast;

import java.util.ArrayList;

public class JDRValidDateInput extends JDRXInput {

    /**
     * Two digits, the slash and two more digits make five characters.
     */
    private static final int MAXLENGTH = 5;

    private Context mContext;

    public JDRValidDateInput(Context context) {
        super(context);
        initView(context);
    }

    public JDRValidDateInput(Context context, AttributeSet attrs) {
        super(context, attrs);
        initView(context);
    }

    private void initView(Context context) {
        mContext = context;
        setKeyText(context.getString(R.string.com_jd_robile_plugin_widget_input_key_validate));
        setErrorTip(context.getString(R.string.com_jd_robile_plugin_widget_tip_format_error_valid_date));
        setHint(context.getString(R.string.com_jd_robile_plugin_widget_counter_card_validdate));
        ArrayList<Integer> insertIndex = new ArrayList<Integer>();
        char insertChar = '/';
        // Index 2 is the slash position in the five-character text, so the digits sit at indices
        // 0–1 and 3–4.
        insertIndex.add(2);
        mEdit.addTextChangedListener(new FormatTextWatcher(mEdit, insertIndex, insertChar));
        mEdit.setInputType(InputType.TYPE_CLASS_NUMBER);
        mEdit.setFilters(new InputFilter[]{new InputFilter.LengthFilter(MAXLENGTH)});

    }

    public String getYear() {
        String dateStr = getText();
        if (CheckUtil.isValidDate(dateStr)) {
            // Takes the last two characters, the digits after the slash; text the check rejects
            // yields an empty string instead.
            return dateStr.substring(dateStr.length() - 2, dateStr.length());
        }
        return "";
    }

    public String getMonth() {
        String dateStr = getText();
        if (CheckUtil.isValidDate(dateStr)) {
            // Takes the first two characters, the digits before the slash, under the same validity
            // check as getYear.
            return dateStr.substring(0, 2);
        }
        return "";
    }

    @Override
    public boolean verify() {
        // Checks the text as displayed, slash included, unlike the phone input, which strips its
        // separators first.
        if (CheckUtil.isValidDate(getText())) {
            return true;
        }
        onVerifyFail();
        JDRToast.makeText(mContext,
                mContext.getString(R.string.com_jd_robile_plugin_widget_tip_format_error_valid_date)).show();
        return false;
    }

    protected TipContent getTipContent() {
        TipContent tipContent = new TipContent();
        tipContent.imgId = R.drawable.com_jd_robile_plugin_widget_tip_icon_validate;
        tipContent.titleId = R.string.com_jd_robile_plugin_widget_tip_validate;
        tipContent.describeId = R.string.com_jd_robile_plugin_widget_tip_validate_desc;
        return tipContent;
    }

}
