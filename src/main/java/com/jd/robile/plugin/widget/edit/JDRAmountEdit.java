/*
 * Formats an amount as the user types, putting a comma every three digits in the integer part and
 * keeping at most two digits after the decimal point. A text watcher rebuilds the text on each
 * edit. beforeTextChanged clears the shared buffers and counts the commas in the old text.
 * onTextChanged splits the new text into integer and fraction buffers. afterTextChanged formats
 * the integer buffer, moves the cursor by the change in comma count and writes the text back. On
 * focus loss the buffers can add a ".00" fraction, and getAmount turns the shown text back into a
 * BigDecimal.
 */
package com.jd.robile.plugin.widget.edit;

import android.content.Context;
import android.text.Editable;
import android.text.InputFilter;
import android.text.InputType;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.text.method.DigitsKeyListener;
import android.util.AttributeSet;
import android.view.View;

import com.jd.robile.frame.util.DecimalUtil;
import com.jd.robile.plugin.widget.keyboard.JDKeyboardUtil;

import java.math.BigDecimal;
import java.text.DecimalFormat;

public class JDRAmountEdit extends JDREdit {

    /**
     * Flipped on every onTextChanged. A user edit sets it true; the setText inside
     * afterTextChanged re-enters the watcher and flips it to false, so that nested
     * afterTextChanged does nothing and the text is not reformatted in a loop. The next user edit
     * flips it back to true.
     */
    private boolean isChanged = false;
    int mCursorLocation = 0;
    /**
     * Integer part of the current text without commas; during afterTextChanged it is replaced by
     * the comma-grouped form plus any fraction before being written back.
     */
    private StringBuffer mBufferInt = new StringBuffer();
    /**
     * Fraction digits of the current text, cut to at most two.
     */
    private StringBuffer mBufferDot = new StringBuffer();
    /**
     * Commas in the text before the edit, compared with the count after formatting to move the
     * cursor.
     */
    int mCommaNumberBeforeChanged = 0;
    private final char mComma = ',';
    private boolean isFillDots = false;

    public JDRAmountEdit(Context context,AttributeSet attrs) {
        super(context,attrs);
        initView(context);
    }

    public JDRAmountEdit(Context context) {
        super(context);
        initView(context);
    }

    public void setAmount(BigDecimal amount) {
        setAmount(DecimalUtil.format(amount));
    }

    public void setAmount(String amount) {
        // setText runs the watcher, so the value is shown grouped with commas; the cursor is moved
        // to the end 400 ms later.
        setText(amount);
        postDelayed(new Runnable() {
            @Override
            public void run() {
                setSelection(getText().length());
            }
        }, 400);
    }

    /**
     * 只允许输入数字文本
     */
    public void setSingleNum() {
        // Digits only, with no sign and no decimal point; this replaces the decimal-allowing
        // listener set in initView.
        setKeyListener(new DigitsKeyListener(false, false));
    }

    public void setAutoFillDots(boolean fillDots) {
        isFillDots = fillDots;
    }

    private void initView(Context context) {
        // Set before the length filter below is built; the limit counts commas too, so "1,234,567"
        // uses 9 of the 18 characters.
        MAXLENGTH = 18;
        addFocusChangeListener(mOnFocusChangeListener);
        setInputType(InputType.TYPE_NUMBER_FLAG_DECIMAL);
        // Groups the integer in threes: 1234567 formats as "1,234,567" and 0 as "0".
        final DecimalFormat df = new DecimalFormat(",###,###");
        // Allows digits and one decimal point but no sign.
        setKeyListener(new DigitsKeyListener(false, true));
        setFilters(new InputFilter[] {
                new InputFilter.LengthFilter(MAXLENGTH)
        });
        addTextChangedListener(new TextWatcher() {
            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                // "12.345" splits into "12" and "345", and "34" is kept as the fraction. A lone
                // "." splits into an empty array, hence the length check, which leaves both
                // buffers empty.
                String[] buffers = s.toString().split("\\.");
                if (buffers.length > 0) {
                    mBufferInt.append(buffers[0].replace(",", ""));
                    if (buffers.length > 1) {
                        String dot = buffers[1].replace(",", "");
                        mBufferDot.append(dot.substring(0, Math.min(2, dot.length())));
                    }
                }
                isChanged = !isChanged;
            }
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
                // The buffers are shared across calls, so they are emptied before each edit and
                // refilled from the new text in onTextChanged.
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
            public void afterTextChanged(Editable s) {
                if (isChanged) {
                    // Cursor position in the new text as typed, before the commas are regrouped.
                    mCursorLocation = getSelectionEnd();
                    if (mBufferInt.length() > 0) {
                        long intPart = 0;
                        // A value that Long cannot parse leaves intPart at 0, so the integer part
                        // then shows as "0".
                        try {
                            intPart = Long.parseLong(mBufferInt.toString());
                        } catch (Exception e) {
                        }
                        String formatted = df.format(intPart);
                        mBufferInt.delete(0, mBufferInt.length());
                        mBufferInt.append(formatted);
                    }
                    int commaNumberAfterChanged = 0;
                    for (int i = 0; i < mBufferInt.length(); i++) {
                        if (mBufferInt.charAt(i) == mComma) {
                            commaNumberAfterChanged++;
                        }
                    }
                    // Typing "4" after "123": the old text had 0 commas and "1,234" has 1, so the
                    // cursor moves from 4 to 5 and stays after the typed digit.
                    if (commaNumberAfterChanged != mCommaNumberBeforeChanged) {
                        mCursorLocation += commaNumberAfterChanged - mCommaNumberBeforeChanged;
                    }
                    // The point is added back even when the fraction is empty, so "12." stays
                    // "12." while the user is typing.
                    if (s.toString().contains(".")) {
                        mBufferInt.append(".");
                        mBufferInt.append(mBufferDot);
                    }
                    // Re-enters this watcher with isChanged now false, so that pass only refills
                    // the buffers.
                    setText(mBufferInt.toString());

                    // Clamped to the new length, because dropping commas can leave the old cursor
                    // position past the end.
                    int realLength = getText().toString().trim().length();
                    if (mCursorLocation > realLength) {
                        mCursorLocation = realLength;
                    } else if (mCursorLocation < 0) {
                        mCursorLocation = 0;
                    }
                    setSelection(mCursorLocation);
                }
            }
        });
    }


    /**
     * Registered through addFocusChangeListener in initView, so it runs alongside the base class's
     * own focus handling.
     */
    private OnFocusChangeListener mOnFocusChangeListener = new OnFocusChangeListener() {
        public void onFocusChange(View v, boolean hasFocus) {
            if (!hasFocus) {
                // On losing focus, ".00" is appended only when auto-fill is on and an integer part
                // exists. The buffers hold the integer and fraction parts of the last change, so
                // "1,234.5" becomes "1234" + "." + "500".
                if (!TextUtils.isEmpty(mBufferInt) && isFillDots) {
                    mBufferInt.append(".");
                    mBufferDot.append("00");
                    mBufferInt.append(mBufferDot);
                    setText(mBufferInt.toString());
                }
            }
        }

    };

    /**
     * Commas are stripped before parsing; an empty text, a lone "." or anything BigDecimal rejects
     * gives zero.
     */
    public BigDecimal getAmount() {
        String money = getText().toString().replace(",", "");
        try{
        if (!TextUtils.isEmpty(money) && (!".".equals(money))) {
            return new BigDecimal(money);
        }
        } catch (Exception e){}
        return BigDecimal.ZERO;
    }

    /**
     * 获得输出输入框中的字符串
     */
    public String getAmountStr(){
        // Unlike getAmount this is not parsed, so it can be empty or a lone ".".
        return getText().toString().trim().replace(",", "");
    }

    public boolean isBlank() {
        BigDecimal amount = getAmount();
        // A zero or negative amount counts as blank, including the zero that getAmount returns for
        // empty or unparsable text.
        return (amount == null) || (amount.signum() < 1);
    }

    public JDKeyboardUtil setJDKeyboard() {
        // Registers the custom keyboard in amount mode through JDREdit.setJDKeyboard, which needs
        // an Activity context.
        return super.setJDKeyboard(JDKeyboardUtil.KeyMode.MODE_AMOUNT);
    }

}
