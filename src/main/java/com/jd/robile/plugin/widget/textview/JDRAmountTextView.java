/*
 * Shows a money amount split across three text views: the integer part with an optional prefix and
 * thousands grouping, the fractional part after a dot, and a suffix. The constructor inflates the
 * layout. When XML attributes are given, it also applies colour, sizes, bold paint, dot padding,
 * prefix and suffix, then renders the initial amount. setAmount(String) is the single rendering
 * path, and the BigDecimal overload formats and then delegates to it. It reads mPrefix and mSuffix
 * at call time, so they must be loaded before the first render.
 */
package com.jd.robile.plugin.widget.textview;

import android.content.Context;
import android.content.res.TypedArray;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.jd.robile.frame.util.DecimalUtil;
import com.jd.robile.plugin.widget.R;

import java.math.BigDecimal;

/**
 * 金额样式文本框
 */
public class JDRAmountTextView extends LinearLayout {
    /**
     * 金额整数部分文本框
     */
    private TextView mIntegerTxt = null;
    /**
     * 金额小数部分文本框
     */
    private TextView mDecimalTxt = null;

    /**
     * 单位说明
     */
    private TextView mSuffixTxt = null;
    /**
     * 单位前缀
     */
    private String mPrefix = null;
    /**
     * 单位说明
     */
    private String mSuffix = null;

    /**
     * Built from code, no attributes are read, so prefix and suffix stay null and no amount is
     * shown until setAmount is called.
     */
    public JDRAmountTextView(Context context) {
        super(context);
        initView(context, null);
    }

    public JDRAmountTextView(Context context, AttributeSet attrs) {
        super(context, attrs);
        initView(context, attrs);
    }

    /**
     * 设置金额
     */
    public void setAmount(BigDecimal amount) {
        // A null amount becomes a null string, which the string overload treats as empty and hides
        // all three views.
        String amountStr = null;
        if (amount != null) {
            amountStr = DecimalUtil.format(amount);
        }
        setAmount(amountStr);
    }

    /**
     * 设置文本框字体颜色
     * 
     * @param textColor
     */
    public void setTextColor(int textColor) {
        if (mIntegerTxt != null && mDecimalTxt != null && mSuffixTxt != null) {
            mIntegerTxt.setTextColor(textColor);
            mDecimalTxt.setTextColor(textColor);
            mSuffixTxt.setTextColor(textColor);
        }
    }

    /**
     * 设置点和数字的上面间距
     * 
     * @param paddingTopPx
     */
    public void setDotTopPadding(int paddingTopPx) {
        // Only the top padding is set; left, right and bottom are reset to zero.
        mDecimalTxt.setPadding(0, paddingTopPx, 0, 0);
    }

    /**
     * 设置整数部分和小数部分的文字大小(像素)
     * 
     * @param integerPx
     * @param decimalPx
     */
    public void setTextSize(int integerPx, int decimalPx) {
        mIntegerTxt.setTextSize(TypedValue.COMPLEX_UNIT_PX, integerPx);
        mDecimalTxt.setTextSize(TypedValue.COMPLEX_UNIT_PX, decimalPx);
        // The suffix takes the integer size, not the decimal size.
        mSuffixTxt.setTextSize(TypedValue.COMPLEX_UNIT_PX, integerPx);
    }

    /**
     * 设置金额
     */
    public void setAmount(String amount) {
        // 默认隐藏金额控件
        mIntegerTxt.setVisibility(View.GONE);
        // Every part starts hidden, so input that yields no pieces leaves nothing visible from an
        // earlier call.
        mDecimalTxt.setVisibility(View.GONE);
        mSuffixTxt.setVisibility(View.GONE);
        if (!TextUtils.isEmpty(amount)) {
            // Splits on every dot: "12.50" gives ["12","50"], ".5" gives ["","5"], and "5." gives
            // only ["5"] because trailing empty pieces are dropped; any pieces past the second are
            // ignored.
            String[] strArray = amount.split("\\.");
            // An input made only of dots, such as ".", yields an empty array, so this check keeps
            // strArray[0] from throwing and leaves everything hidden.
            if (strArray != null && strArray.length > 0) {
                StringBuilder builder = new StringBuilder();
                if (!TextUtils.isEmpty(mPrefix)) {
                    builder.append(mPrefix);
                }
                // Stays "0" when the integer part, less any grouping commas, cannot be parsed as a
                // long, for example if it is not numeric.
                String intPart = "0";
                try {
                    // 遇到金额为-0，防止-0被处理成0的问题
                    if ("-0".equals(strArray[0])) {
                        // Integer.valueOf("-0") is 0 and formats as "0", so the sign is added back
                        // by hand to give "-0", which the long path below would lose.
                        intPart = String.format("-%,d", Integer.valueOf(strArray[0]));
                    }
                    else {
                        // Commas are stripped before parsing and grouping is re-added, so
                        // "1234567" and "1,234,567" both become "1,234,567"; an empty integer
                        // part, as in ".5", throws and leaves "0".
                        intPart = String.format("%,d", Long.valueOf(strArray[0].replace(",", "")));
                    }
                }
                catch (Exception e) {
                }
                // The prefix is prepended after formatting, so it never takes part in parsing.
                mIntegerTxt.setText(builder.append(intPart).toString());
                mIntegerTxt.setVisibility(View.VISIBLE);
                mSuffixTxt.setText(mSuffix);
                mSuffixTxt.setVisibility(View.VISIBLE);
                // Without a second piece, as for "5", the decimal view stays hidden; the digits
                // are kept as given, so "12.5" shows ".5", not ".50".
                if (strArray.length > 1) {
                    mDecimalTxt.setText(".".concat(strArray[1]));
                    mDecimalTxt.setVisibility(View.VISIBLE);
                }
            }
        }
    }

    private void initView(Context context, AttributeSet attrs) {
        LayoutInflater layoutInflater = LayoutInflater.from(context);
        View view = layoutInflater.inflate(R.layout.com_jd_robile_plugin_widget_jdr_rich_amount_text, this, true);
        mIntegerTxt = (TextView) view.findViewById(R.id.com_jd_robile_plugin_widget_txt_integer);
        mDecimalTxt = (TextView) view.findViewById(R.id.com_jd_robile_plugin_widget_txt_decimal);
        mSuffixTxt = (TextView) view.findViewById(R.id.com_jd_robile_plugin_widget_txt_suffix);
        if (attrs != null) {
            TypedArray inputArray = context.obtainStyledAttributes(attrs,
                    R.styleable.com_jd_robile_plugin_widget_jdr_input);
            // 文字颜色
            int textColor = inputArray.getColor(5, android.graphics.Color.BLACK);
            // Released before the second attribute lookup; only textColor is kept from it.
            inputArray.recycle();
            TypedArray richArray = context.obtainStyledAttributes(attrs,
                    R.styleable.com_jd_robile_plugin_widget_jdr_rich_textview);
            // 整数部分文字大小
            mIntegerTxt.setTextSize(TypedValue.COMPLEX_UNIT_PX, richArray.getDimensionPixelSize(2, 20));
            mIntegerTxt.setTextColor(textColor);
            mIntegerTxt.getPaint().setFakeBoldText(true);
            // 小数部分文字大小
            mDecimalTxt.setTextSize(TypedValue.COMPLEX_UNIT_PX, richArray.getDimensionPixelSize(3, 12));
            mDecimalTxt.setTextColor(textColor);
            mDecimalTxt.getPaint().setFakeBoldText(true);
            // 前缀和单位说明
            mPrefix = richArray.getString(0);
            mSuffix = richArray.getString(1);
            mSuffixTxt.setTextColor(textColor);
            mSuffixTxt.setTextSize(TypedValue.COMPLEX_UNIT_PX, richArray.getDimensionPixelSize(2, 20));
            // 点的上间距
            int paddingTop = richArray.getDimensionPixelSize(5, 0);
            mDecimalTxt.setPadding(0, paddingTop, 0, 0);
            // 初始金额
            String amountStr = richArray.getString(4);
            setAmount(amountStr);
            richArray.recycle();
        }
    }
}
