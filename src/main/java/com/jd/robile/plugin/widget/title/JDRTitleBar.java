package com.jd.robile.plugin.widget.title;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.widget.FrameLayout;

import com.jd.robile.plugin.widget.R;

/**
 * 标题栏：副标题标题栏加一个自定义内容布局
 */
public class JDRTitleBar extends JDRSubTitleBar {

    /**
     * 自定义布局
     */
    private FrameLayout mTitleCustomLayout = null;

    public JDRTitleBar(Context context) {
        super(context);
        initView();
    }

    public JDRTitleBar(Context context, AttributeSet attrs) {
        super(context, attrs);
        initView();
    }

    public JDRTitleBar(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        initView();
    }

    /**
     * The custom layout is laid over the title views; it is empty until a caller fills it.
     */
    private void initView() {
        LayoutInflater.from(getContext()).inflate(
                R.layout.com_jd_robile_plugin_widget_jdr_title_bar, this, true);
        // The lookup runs after the layout has been inflated into this bar, so the id is found
        // among its children.
        mTitleCustomLayout = (FrameLayout) findViewById(R.id.com_jd_robile_plugin_widget_layout_custom);
    }

    /**
     * 纯文本主标题设定，返回按钮保持原来的显示状态
     */
    @Override
    public void setSimpleTitle(String title) {
        // Pages wire the back image before setting the title, so it must stay as it was.
        int leftImgVisibility = getTitleLeftImg().getVisibility();
        super.setSimpleTitle(title);
        // Restores the visibility read above, whatever super.setSimpleTitle did to it.
        getTitleLeftImg().setVisibility(leftImgVisibility);
    }

    /**
     * 标题背景，透明色(0)时显示窗口标题区域的背景
     */
    @Override
    public void setTitleBarColor(int titleBarColor) {
        // Only the title layout is coloured, not the whole bar, and the super implementation is
        // not called.
        getTitleLayout().setBackgroundColor(titleBarColor);
    }

    /**
     * 自定义布局
     */
    public FrameLayout getTitleCustomLayout() {
        return mTitleCustomLayout;
    }
}
