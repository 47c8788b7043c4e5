package com.jd.robile.plugin.widget.dialog;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.view.ViewGroup;

import com.jd.robile.plugin.widget.R;

/**
 * 自定义对话框基类：子类给出布局并初始化布局
 */
public abstract class JDRCustomDialog extends Dialog {

    public JDRCustomDialog(Context context) {
        // Every subclass gets this dialog style.
        super(context, R.style.com_jd_robile_plugin_widget_jdr_dialog);
    }

    /**
     * Runs once, before the first show: the layout is set, the window fills the screen (the
     * layout places its own content), then the subclass binds its views.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The content comes first, so initLayout can find its views.
        setContentView(getLayoutId());
        // Set before initLayout, so a subclass may size the window differently there.
        getWindow().setLayout(ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.MATCH_PARENT);
        initLayout();
    }

    /**
     * 布局id
     */
    protected abstract int getLayoutId();

    /**
     * 初始化布局
     */
    protected abstract void initLayout();
}
