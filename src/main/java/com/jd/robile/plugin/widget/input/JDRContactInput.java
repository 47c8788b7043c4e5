/*
 * A payee account field built from an inflated layout that holds a JDRXInput and a contact button.
 * When the field loses focus with non-empty text, verify runs; it checks the text with
 * CheckUtil.isAccount and, on failure, puts focus back and shows a toast. Every text change
 * notifies the single registered observer and clears the tip flag. showTip and hideTip only toggle
 * mIsTipShow.
 */
package com.jd.robile.plugin.widget.input;

import android.content.Context;
import android.content.res.TypedArray;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageButton;
import android.widget.LinearLayout;

import com.jd.robile.frame.util.CheckUtil;
import com.jd.robile.plugin.widget.R;
import com.jd.robile.plugin.widget.Verifiable;
import com.jd.robile.plugin.widget.edit.JDREdit;
import com.jd.robile.plugin.widget.toast.JDRToast;

import java.util.Observer;

/**
 * 收款方输入框
 */
public class JDRContactInput extends LinearLayout implements Verifiable {
    private JDRXInput mEdit = null;
    private ImageButton mBtn = null;
    private Context mContext;
    private Observer mVerifyObserver = null;
    private String mTipStr = null;
    private boolean mIsTipShow = false;

    public JDRContactInput(Context context) {
        super(context);
        initView(context, null);
    }

    public JDRContactInput(Context context, AttributeSet attrs) {
        super(context, attrs);
        initView(context, attrs);
    }

    /**
     * Returns the inner input's own mEdit field, not the JDRXInput wrapper.
     */
    public JDREdit getEdit() {
        return mEdit.mEdit;
    }

    public void setText(String text) {
        if (mEdit != null) {
            mEdit.setText(text);
        }
    }

    public String getText() {
        // Returns null when the inner input is missing.
        return (mEdit != null ? mEdit.getText().toString() : null);
    }

    public void setTip(String tip) {
        mTipStr = tip;
    }

    protected void showTip() {
        // Skips when no tip text is set or the tip is already flagged as shown.
        if (TextUtils.isEmpty(mTipStr) || mIsTipShow) {
            return;
        }
        mIsTipShow = true;
    }

    protected void hideTip() {
        if (!mIsTipShow) {
            return;
        }
        mIsTipShow = false;
    }

    public void setClickListener(OnClickListener clickListener) {
        // A null listener is ignored, so any listener set earlier stays.
        if (clickListener != null) {
            mBtn.setOnClickListener(clickListener);
        }
    }

    @Override
    public void setOnFocusChangeListener(OnFocusChangeListener l) {
        // A view holds a single focus listener, so this replaces mFocusChangeListener and the
        // verify-on-blur step stops running after a call.
        mEdit.getEdit().setOnFocusChangeListener(l);
    }

    private void initView(Context context, AttributeSet attrs) {
        mContext = context;

        // 加载布局文件
        LayoutInflater inflater = LayoutInflater.from(context);
        // Attaches the layout to this view so the findViewById calls below can reach the inner
        // input and button.
        inflater.inflate(R.layout.com_jd_robile_plugin_widget_jdr_contact_input, this, true);
        mEdit = (JDRXInput) findViewById(R.id.com_jd_robile_plugin_widget_edit_account);
        mEdit.setId(R.id.com_jd_robile_plugin_widget_jdr_input_contact);
        mEdit.setKeyText(context.getString(R.string.com_jd_robile_plugin_widget_account));
        mBtn = (ImageButton) findViewById(R.id.com_jd_robile_plugin_widget_btn_contact);
        setTip(context.getString(R.string.com_jd_robile_plugin_widget_transfer_counterpart));

        // 设置属性
        if (attrs != null) {
            TypedArray typedArray = context.obtainStyledAttributes(attrs, R.styleable.com_jd_robile_plugin_widget_jdr_input);
            String hint = typedArray.getString(R.styleable.com_jd_robile_plugin_widget_jdr_input_hint);
            if (!TextUtils.isEmpty(hint)) {
                mEdit.setHint(hint);
            }
            // The TypedArray goes back to the pool here and must not be read afterwards.
            typedArray.recycle();
        }

        // Field initialisers run before the constructor body, so both listeners already exist when
        // initView reaches this line.
        mEdit.getEdit().setOnFocusChangeListener(mFocusChangeListener);
        mEdit.addTextChangedListener(mTextWatcher);
    }

    private OnFocusChangeListener mFocusChangeListener = new OnFocusChangeListener() {

        @Override
        public void onFocusChange(View v, boolean hasFocus) {
            // The checks short-circuit, so an empty field losing focus is never verified and shows
            // no toast.
            if (!hasFocus && !TextUtils.isEmpty(mEdit.getText()) && !verify()) {
                showTip();
            }
        }
    };

    private TextWatcher mTextWatcher = new TextWatcher() {

        @Override
        public void onTextChanged(CharSequence s, int start, int before,
                                  int count) {
        }

        @Override
        public void beforeTextChanged(CharSequence s, int start, int count,
                                      int after) {
        }

        @Override
        public void afterTextChanged(Editable s) {
            if (mVerifyObserver != null) {
                // Both arguments are null; the observer only learns that the text changed.
                mVerifyObserver.update(null, null);
            }

            hideTip();
        }
    };

    @Override
    public void addObserver(Observer observer) {
        // Replaces any earlier observer; only one is kept.
        mVerifyObserver = observer;
    }

    @Override
    public boolean verify() {
        if (CheckUtil.isAccount(mEdit.getText().toString())) {
            return true;
        }
        // Pulls focus back to the inner input so the value can be corrected.
        mEdit.requestFocus();
        JDRToast.makeText(mContext, mContext.getString(R.string.com_jd_robile_plugin_widget_transfer_counterpart)).show();
        return false;
    }

    @Override
    public boolean isBlank() {
        return TextUtils.isEmpty(mEdit.getText());
    }

}
