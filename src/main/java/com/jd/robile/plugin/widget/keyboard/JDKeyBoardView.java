package com.jd.robile.plugin.widget.keyboard;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.widget.FrameLayout;

import com.jd.robile.plugin.widget.R;

/**
 * 安全键盘的容器，放在页面布局中，交给JDKeyboardUtil使用
 */
public class JDKeyBoardView extends FrameLayout {

    public JDKeyBoardView(Context context) {
        super(context);
        initView();
    }

    public JDKeyBoardView(Context context, AttributeSet attrs) {
        super(context, attrs);
        initView();
    }

    public JDKeyBoardView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        initView();
    }

    /**
     * The keyboard panel becomes the first child, which JDKeyboardUtil takes as the panel it
     * shows and hides; it stays hidden until a registered field gains focus.
     */
    private void initView() {
        // attachToRoot is true, so the inflated panel is added to this frame as child 0, which the
        // next line relies on.
        LayoutInflater.from(getContext()).inflate(
                R.layout.com_jd_robile_plugin_widget_jd_keyboard_layout, this, true);
        getChildAt(0).setVisibility(GONE);
    }
}
