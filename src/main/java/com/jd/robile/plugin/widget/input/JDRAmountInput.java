/*
 * An amount input that groups the integer part with commas as the user types, keeps at most two
 * decimals, and checks the parsed amount against payment limits. The anonymous watcher clears its
 * buffers and counts commas in beforeTextChanged, then splits the new text at the dot in
 * onTextChanged. In afterTextChanged it formats the integer part, shifts the cursor by the change
 * in comma count and writes the text back. isChanged flips on every onTextChanged, so the pass
 * caused by that write-back finds it false and skips formatting. getAmount strips the commas
 * again, and verify compares the result with the limits from setPaymentLimit.
 */
package com.jd.robile.plugin.widget.input;

import android.content.Context;
import android.text.Editable;
import android.text.InputFilter;
import android.text.InputType;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.text.method.DigitsKeyListener;
import android.util.AttributeSet;

import com.jd.robile.frame.util.DecimalUtil;
import com.jd.robile.plugin.widget.R;
import com.jd.robile.plugin.widget.toast.JDRToast;
import com.jd.robile.plugin.widget.utils.PaymentLimitUtil;

import java.math.BigDecimal;
import java.text.DecimalFormat;

public class JDRAmountInput extends JDRXInput {
    private Context mContext;
    /**
     * 最小值
     */
    private BigDecimal mMinAmount = BigDecimal.ZERO;
    /**
     * 最大值
     */
    private BigDecimal mMaxAmount = null;

    public JDRAmountInput(Context context) {
        super(context);
        initView(context);
    }

    public JDRAmountInput(Context context, AttributeSet attrs) {
        super(context, attrs);
        initView(context);
    }

    private void initView(Context context) {
        mContext = context;
        if (!hasKeyText()) {// 静态文本
            setKeyText(context
                    .getString(R.string.com_jd_robile_plugin_widget_input_key_amount));
        }
        mEdit.setId(R.id.com_jd_robile_plugin_widget_jdr_input_amount);

        mEdit.setInputType(InputType.TYPE_NUMBER_FLAG_DECIMAL);
        // The last group sets the grouping size to three, so 1234567 formats as "1,234,567".
        final DecimalFormat df = new DecimalFormat(",###,###");
        mEdit.setKeyListener(new DigitsKeyListener(false, true));

        // The cap counts commas and the dot as well as digits; setFilters replaces any filters set
        // before.
        mEdit.setFilters(new InputFilter[]{new InputFilter.LengthFilter(18)});
        mEdit.addTextChangedListener(new TextWatcher() {
            private boolean isChanged = false;
            int mCursorLocation = 0;
            private StringBuffer mBufferInt = new StringBuffer();
            private StringBuffer mBufferDot = new StringBuffer();
            int mCommaNumberBeforeChanged = 0;// 逗号的个数
            private final char mComma = ',';

            @Override
            public void beforeTextChanged(CharSequence s, int start, int count,
                                          int after) {

                if (mBufferInt.length() > 0) {
                    mBufferInt.delete(0, mBufferInt.length());
                }
                if (mBufferDot.length() > 0) {
                    mBufferDot.delete(0, mBufferDot.length());
                }

                mCommaNumberBeforeChanged = 0;
                for (int i = 0; i < s.length(); i++) {
                    if (s.charAt(i) == mComma) {
                        mCommaNumberBeforeChanged++;
                    }
                }

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before,
                                      int count) {

                // The dot is a regex metacharacter, hence the escape; "5." splits to just ["5"]
                // and ".5" to ["", "5"], which leaves the integer buffer empty.
                String[] buffers = s.toString().split("\\.");
                if (buffers.length > 0) {
                    mBufferInt.append(buffers[0].replace(",", ""));
                    if (buffers.length > 1) {
                        String dot = buffers[1].replace(",", "");
                        // Only the first two decimal digits are kept; e.g. "1.234" keeps "23".
                        mBufferDot.append(dot.substring(0, Math.min(2,
                                dot.length())));
                    }
                }
                isChanged = !isChanged;
            }

            @Override
            public void afterTextChanged(Editable s) {

                if (isChanged) {
                    // 记录光标的位置
                    mCursorLocation = mEdit.getSelectionEnd();
                    // 整数部分
                    if (mBufferInt.length() > 0) {
                        // The 18-character cap allows at most 18 digits, which a long holds.
                        long value = Long.parseLong(mBufferInt.toString());
                        String formatted = df.format(value);
                        mBufferInt.delete(0, mBufferInt.length());
                        mBufferInt.append(formatted);
                    }
                    // 计算在此次变化中，新增加或者删除的逗号的长度，并相应地移动光标
                    int commaNumberAfterChanged = 0;
                    for (int i = 0; i < mBufferInt.length(); i++) {
                        if (mBufferInt.charAt(i) == mComma) {
                            commaNumberAfterChanged++;
                        }
                    }
                    if (commaNumberAfterChanged != mCommaNumberBeforeChanged) {
                        // Example: typing 7 at the end of "123,456" gives "1,234,567"; one comma
                        // more moves the cursor from 8 to 9.
                        mCursorLocation += (commaNumberAfterChanged - mCommaNumberBeforeChanged);
                    }

                    // Checking the raw text rather than the decimal buffer keeps a trailing dot,
                    // so "5." stays "5.".
                    if (s.toString().contains(".")) {// 输入框存在小数点
                        mBufferInt.append(".");
                        mBufferInt.append(mBufferDot);
                    }
                    String str = mBufferInt.toString();

                    if (mCursorLocation > str.length()) {
                        mCursorLocation = str.length();
                    } else if (mCursorLocation < 0) {
                        mCursorLocation = 0;
                    }
                    // Set on the edit itself: the wrapper's setText would move the cursor to the end.
                    mEdit.setText(str);
                    mEdit.setSelection(mCursorLocation);
                }
            }
        });
    }

    /**
     * 获取金额
     */
    public BigDecimal getAmount() {
        String amount = getText().toString().replace(",", "");
        try {
            // A lone dot maps to zero, like empty text, instead of reaching the BigDecimal
            // constructor; any other parse failure also yields zero.
            if (TextUtils.isEmpty(amount) || ".".equals(amount)) {
                return BigDecimal.ZERO;
            }
            return new BigDecimal(amount);
        } catch (Exception e) {

        }
        return BigDecimal.ZERO;
    }

    /**
     * 设置金额
     */
    public void setAmount(BigDecimal amount) {
        // Null or zero leaves the current text unchanged.
        if (amount == null || amount.signum() == 0) {
            return;
        }
        // toPlainString avoids exponent notation; e.g. 1E+3 is written as "1000".
        setText(amount.toPlainString());
    }

    @Override
    public boolean verify() {
        // Empty text fails without onVerifyFail or a toast.
        if (TextUtils.isEmpty(getText())) {
            return false;
        }
        BigDecimal amount = getAmount();
        // With either limit null, the range checks are skipped and any non-empty text passes.
        if (mMinAmount == null || mMaxAmount == null) {
            return true;
        }
        if (amount.compareTo(mMinAmount) < 0) {
            onVerifyFail();
            JDRToast.makeText(
                    mContext,
                    mContext.getString(
                            R.string.com_jd_robile_plugin_widget_jdr_input_minlimit_tip,
                            DecimalUtil.format(mMinAmount))).show();
            return false;
        }
        // A zero maximum rejects every amount that cleared the minimum, with its own tip.
        if (mMaxAmount.signum() == 0) {
            onVerifyFail();
            JDRToast.makeText(
                    mContext,
                    mContext.getString(R.string.com_jd_robile_plugin_widget_jdr_input_illlimit_tip))
                    .show();
            return false;
        }
        if (amount.compareTo(mMaxAmount) > 0) {
            onVerifyFail();
            JDRToast.makeText(
                    mContext,
                    mContext.getString(
                            R.string.com_jd_robile_plugin_widget_jdr_input_maxlimit_tip,
                            DecimalUtil.format(mMaxAmount))).show();
            return false;
        }
        return true;
    }

    public void setPaymentLimit(PaymentLimitUtil paymentLimit) {
        if (paymentLimit != null) {
            // Either value may be null, which turns off the range checks in verify.
            mMinAmount = paymentLimit.singleMinAmount;
            mMaxAmount = paymentLimit.singleAvailableAmount;

        }
    }

}
