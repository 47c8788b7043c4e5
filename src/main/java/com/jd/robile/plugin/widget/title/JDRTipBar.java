/*
 * Tip bar showing one line of text, which can be set from an XML attribute when inflated and
 * replaced later through setMainTip.
 */
package com.jd.robile.plugin.widget.title;

import android.content.Context;
import android.content.res.TypedArray;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.jd.robile.plugin.widget.R;

/**
 * 提示内容标题栏
 * 是一个提示内容标题栏，内容可以动态变化
 */
public class JDRTipBar extends LinearLayout {
    /**
     * 主内容提示
     */
    private TextView mTipMainTxt = null;

    public JDRTipBar(Context context) {
        super(context);
        initView(context, null);
    }

    public JDRTipBar(Context context, AttributeSet attrs) {
        super(context, attrs);
        initView(context, attrs);
    }

    /**
     * 初始化
     */
    private void initView(Context context, AttributeSet attrs) {
        View view = LayoutInflater.from(context).inflate(
                R.layout.com_jd_robile_plugin_widget_layout_tip, this, true);
        mTipMainTxt = (TextView) view.findViewById(R.id.com_jd_robile_plugin_widget_txt_tip);

        // When built from code, no attribute is read and the text keeps the layout's value until
        // setMainTip is called.
        if (attrs != null) {
            // Reads the same styleable JDRAmountTextView takes its colour from, here taking the
            // text at index 1.
            TypedArray tipArray = context.obtainStyledAttributes(attrs,
                    R.styleable.com_jd_robile_plugin_widget_jdr_input);
            mTipMainTxt
                    .setText(tipArray
                            .getString(1));
            // Released once the text has been read.
            tipArray.recycle();
        }
    }

    /**
     * 设置TIP的内容
     */
    public void setMainTip(String mainTip) {
        mTipMainTxt.setText(mainTip);
    }
}
