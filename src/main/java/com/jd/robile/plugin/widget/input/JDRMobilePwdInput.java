/*
 * Number-only text field for a six-digit payment password, built on JDREdit. Each constructor
 * applies the numeric input type and a six-character length filter. isBlank and verify replace
 * JDREdit's checks: the field counts as filled only at six characters, and as valid only when all
 * six are digits. setPassword switches between masked and plain display.
 */
package com.jd.robile.plugin.widget.input;

import android.content.Context;
import android.text.InputFilter;
import android.text.InputType;
import android.text.method.HideReturnsTransformationMethod;
import android.text.method.PasswordTransformationMethod;
import android.util.AttributeSet;

import com.jd.robile.plugin.widget.R;
import com.jd.robile.plugin.widget.edit.JDREdit;
import com.jd.robile.plugin.widget.toast.JDRToast;

/**
 * 手机支付密码输入框：6位数字
 */
public class JDRMobilePwdInput extends JDREdit {

    /**
     * 支付密码长度
     */
    private static final int PASSWORD_LENGTH = 6;

    public JDRMobilePwdInput(Context context) {
        super(context);
        initView();
    }

    public JDRMobilePwdInput(Context context, AttributeSet attrs) {
        super(context, attrs);
        initView();
    }

    public JDRMobilePwdInput(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        initView();
    }

    private void initView() {
        setInputType(InputType.TYPE_CLASS_NUMBER);
        // setFilters replaces any filters already on the field, including a maxLength from XML,
        // leaving only this six-character limit.
        setFilters(new InputFilter[] { new InputFilter.LengthFilter(PASSWORD_LENGTH) });
    }

    /**
     * 设置是否以密码方式显示（隐藏输入）
     */
    public void setPassword(boolean isPassword) {
        if (isPassword) {
            setTransformationMethod(PasswordTransformationMethod.getInstance());
        } else {
            // HideReturnsTransformationMethod shows the digits as typed.
            setTransformationMethod(HideReturnsTransformationMethod.getInstance());
        }
        // Changing the transformation moves the cursor to the start.
        setSelection(getText().length());
    }

    /**
     * Blank until the whole password is typed, so an observing button turns on only then.
     */
    @Override
    public boolean isBlank() {
        // The length filter caps the text at six characters, so this is false only at exactly six.
        return getText().length() < PASSWORD_LENGTH;
    }

    @Override
    public boolean verify() {
        // The pattern needs exactly six digits. For example, "123456" passes, while "12345a" fails
        // and shows the format-error toast before returning false.
        if (getText().toString().matches("\\d{" + PASSWORD_LENGTH + "}")) {
            return true;
        }
        JDRToast.makeText(getContext(),
                getContext().getString(R.string.com_jd_robile_plugin_widget_tip_format_error_password)).show();
        return false;
    }
}
