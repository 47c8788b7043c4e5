/*
 * Title bar with a main title, an optional subtitle, a back image on the left and, on the right,
 * either a text button or an image. The constructors inflate the layout and create a JDRActionMenu
 * up front. setActions chooses the right side from the action count. No actions hides both right
 * views, one shows a direct button or image that calls mActionClickListener, and two or more show
 * a more icon that toggles the popup menu. setActionClickListener stores the listener both here
 * and in the menu, and both read it at click time, so it may be set before or after setActions.
 */
package com.jd.robile.plugin.widget.title;

import android.content.Context;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.TextView;

import com.jd.robile.frame.util.ListUtil;
import com.jd.robile.plugin.widget.R;
import com.jd.robile.plugin.widget.button.JDRButton;
import com.jd.robile.plugin.widget.image.JDRImageView;
import com.jd.robile.plugin.widget.title.entity.JDRAction;

import java.util.List;

/**
 * 副标题标题栏
 */
public class JDRSubTitleBar extends FrameLayout {

    /**
     * 主标题文本框
     */
    private TextView mTitleTxt = null;
    /**
     * 副标题文本框
     */
    private TextView mSubTitleTxt = null;
    /**
     * 右标题
     */
    private JDRButton mTitleRightBtn = null;
    /**
     * 右标题图片布局
     */
    private JDRImageView mTitleRightImg = null;
    /**
     * 左标题图片布局
     */
    private JDRImageView mTitleLeftImg = null;
    /**
     * 标题布局
     */
    private View mTitleLayout = null;
    /**
     * 基础布局
     */
    private ViewGroup mTilteBaseLayout = null;
    /**
     * 动作列表
     */
    private List<JDRAction> mActions = null;
    /**
     * 动作菜单
     */
    private JDRActionMenu mActionMenu = null;
    /**
     * 动作点击监听
     */
    private JDRActionMenu.ActionClickListener mActionClickListener = null;

    public JDRSubTitleBar(Context context) {
        super(context);
        initView();
    }

    public JDRSubTitleBar(Context context, AttributeSet attrs) {
        super(context, attrs);
        initView();
    }

    public JDRSubTitleBar(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        initView();
    }

    /**
     * All three constructors end here; the menu is created even if setActions is never called.
     */
    private void initView() {
        LayoutInflater.from(getContext()).inflate(
                R.layout.com_jd_robile_plugin_widget_jdr_sub_title_bar, this, true);
        mTitleLayout = findViewById(R.id.com_jd_robile_plugin_widget_layout_title);
        mTitleTxt = (TextView) findViewById(R.id.com_jd_robile_plugin_widget_txt_main_title);
        mSubTitleTxt = (TextView) findViewById(R.id.com_jd_robile_plugin_widget_txt_sub_title);
        mTitleRightBtn = (JDRButton) findViewById(R.id.com_jd_robile_plugin_widget_txt_right_title);
        mTitleRightImg = (JDRImageView) findViewById(R.id.com_jd_robile_plugin_widget_img_right_title);
        mTilteBaseLayout = (ViewGroup) findViewById(R.id.com_jd_robile_plugin_widget_layout_base);
        mTitleLeftImg = (JDRImageView) findViewById(R.id.com_jd_robile_plugin_widget_img_back);
        mActionMenu = new JDRActionMenu(getContext());
    }

    /**
     * 标题背景，传0时使用白色
     */
    public void setTitleBarColor(int titleBarColor) {
        // 0 is replaced by opaque white, so a colour whose value is 0 cannot be set through this
        // method.
        if (titleBarColor == 0) {
            titleBarColor = 0xFFFFFFFF;
        }
        mTitleLayout.setBackgroundColor(titleBarColor);
    }

    /**
     * 主副标题设定
     */
    public void setComplexTilte(String title, String subTitle, String rightTxt) {
        if (mTitleTxt != null) {
            // An empty title keeps the text already shown.
            if (!TextUtils.isEmpty(title)) {
                mTitleTxt.setText(title);
            }
            if (TextUtils.isEmpty(subTitle)) {
                mSubTitleTxt.setVisibility(View.GONE);
            }
            else {
                mSubTitleTxt.setText(subTitle);
                mSubTitleTxt.setVisibility(View.VISIBLE);
            }
            // With right text the button shows and the image hides; without it both hide, which
            // also hides any right view set earlier by setActions.
            if (!TextUtils.isEmpty(rightTxt)) {
                mTitleRightBtn.setText(rightTxt);
                mTitleRightBtn.setVisibility(View.VISIBLE);
                mTitleRightImg.setVisibility(View.GONE);
            }
            else {
                mTitleRightBtn.setVisibility(View.GONE);
                mTitleRightImg.setVisibility(View.GONE);
            }
            // The base layout is made visible whatever the inputs.
            mTilteBaseLayout.setVisibility(View.VISIBLE);
        }
    }

    /**
     * 纯文本主标题设定
     */
    public void setSimpleTitle(String title) {
        if (mTitleTxt != null) {
            if (!TextUtils.isEmpty(title)) {
                mTitleTxt.setText(title);
            }
            // Clears compound drawables and clickability from the title; the two-argument form
            // below leaves both as they are.
            mTitleTxt.setCompoundDrawablesWithIntrinsicBounds(0, 0, 0, 0);
            mTitleTxt.setClickable(false);
            mTitleLeftImg.setVisibility(View.GONE);
            mTitleRightBtn.setVisibility(View.GONE);
            mTitleRightImg.setVisibility(View.GONE);
            mSubTitleTxt.setVisibility(View.GONE);
            mTilteBaseLayout.setVisibility(View.VISIBLE);
        }
    }

    /**
     * 纯文本主标题设定(带主标题字体颜色)
     */
    public void setSimpleTitle(String title, int titleTxtColor) {
        if (mTitleTxt != null) {
            if (!TextUtils.isEmpty(title)) {
                mTitleTxt.setText(title);
            }
            mTitleLeftImg.setVisibility(View.GONE);
            mTitleRightBtn.setVisibility(View.GONE);
            mTitleRightImg.setVisibility(View.GONE);
            mSubTitleTxt.setVisibility(View.GONE);
            mTilteBaseLayout.setVisibility(View.VISIBLE);
            // The colour is applied even when the title is empty and the previous text stays.
            mTitleTxt.setTextColor(titleTxtColor);
        }
    }

    /**
     * 设置副标题
     */
    public void setSubTitle(String subTitle) {
        // Empty or null hides the subtitle; its previous text stays set but is not shown.
        if (TextUtils.isEmpty(subTitle)) {
            mSubTitleTxt.setVisibility(View.GONE);
        }
        else {
            mSubTitleTxt.setText(subTitle);
            mSubTitleTxt.setVisibility(View.VISIBLE);
        }
    }

    /**
     * 设置副标题(带副标题字体颜色)
     */
    public void setSubTitle(String subTitle, int subTitleTxtColor) {
        if (TextUtils.isEmpty(subTitle)) {
            mSubTitleTxt.setVisibility(View.GONE);
        }
        else {
            mSubTitleTxt.setText(subTitle);
            mSubTitleTxt.setVisibility(View.VISIBLE);
            // The colour is applied only when there is text to show.
            mSubTitleTxt.setTextColor(subTitleTxtColor);
        }
    }

    /**
     * 设置动作按钮：一个动作时直接显示在右侧，多个动作时显示为菜单
     */
    public void setActions(List<JDRAction> actionMenus) {
        // The list is kept by reference and handed to the menu when it has two or more entries.
        mActions = actionMenus;
        if (ListUtil.isEmpty(mActions)) {
            mTitleRightBtn.setVisibility(View.GONE);
            mTitleRightImg.setVisibility(View.GONE);
        }
        else if (mActions.size() == 1) {
            final JDRAction action = mActions.get(0);
            // A null single entry changes nothing, so right views from an earlier call stay as
            // they were.
            if (action != null) {
                String rightTxt = action.menuTitle;
                int imgResId = action.imgResId;
                String imgUrl = action.menuImage;
                // The listener field is read when clicked, not now, so a listener set after
                // setActions is still used; its exceptions are swallowed.
                OnClickListener titleRightclick = new OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        try {
                            if (mActionClickListener != null) {
                                mActionClickListener.onClick(action);
                            }
                        }
                        catch (Exception e) {
                        }
                    }
                };
                // Text wins over an image: an action with both a title and an image shows only the
                // text button.
                if (!TextUtils.isEmpty(rightTxt)) {
                    mTitleRightBtn.setText(rightTxt);
                    mTitleRightBtn.setVisibility(View.VISIBLE);
                    mTitleRightBtn.setOnClickListener(titleRightclick);
                    mTitleRightImg.setVisibility(View.GONE);
                }
                else if (imgResId != 0 || !TextUtils.isEmpty(imgUrl)) {
                    mTitleRightBtn.setVisibility(View.GONE);
                    mTitleRightImg.setVisibility(View.VISIBLE);
                    mTitleRightImg.setOnClickListener(titleRightclick);
                    mTitleRightImg.setImageUrl(imgUrl, imgResId);
                }
                else {
                    mTitleRightBtn.setVisibility(View.GONE);
                    mTitleRightImg.setVisibility(View.GONE);
                }
            }
        }
        else {
            // The menu receives the same list; its rows report clicks through the listener given
            // to setActionClickListener.
            mActionMenu.setMenuList(mActions);
            mTitleRightBtn.setVisibility(View.GONE);
            mTitleRightImg.setVisibility(View.VISIBLE);
            mTitleRightImg.setImageResource(R.drawable.com_jd_robile_plugin_widget_title_action_more);
            mTitleRightImg.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View v) {
                    // isShow also sets the popup to close on outside touches before answering.
                    if (mActionMenu.isShow()) {
                        mActionMenu.dismiss();
                    }
                    else {
                        // The popup drops down under the more image.
                        mActionMenu.show(mTitleRightImg);
                    }
                }
            });
        }
    }

    /**
     * 设置返回按钮点击监听
     */
    public void setBackClickListener(OnClickListener listener) {
        if (mTitleLeftImg != null) {
            mTitleLeftImg.setOnClickListener(listener);
        }
    }

    /**
     * 设置返回按钮是否显示
     */
    public void setLeftImgVisible(boolean visible) {
        mTitleLeftImg.setVisibility(visible ? View.VISIBLE : View.GONE);
    }

    /**
     * 设置左图片网址
     */
    public void setLeftImageUrl(String url, int resourceId) {
        mTitleLeftImg.setImageUrl(url, resourceId);
    }

    /**
     * 设置左图片的大小
     */
    public void setLeftImageSize(int width, int height) {
        setImageSize(width, height, mTitleLeftImg);
    }

    /**
     * 设置右图片大小
     */
    public void setRightImageSize(int width, int height) {
        setImageSize(width, height, mTitleRightImg);
    }

    /**
     * 设置图片大小，两侧各加一个中等边距
     */
    private void setImageSize(int width, int height, JDRImageView image) {
        android.view.ViewGroup.LayoutParams params = image.getLayoutParams();
        // Adds the medium horizontal margin on both sides of each dimension; for example a 40×40
        // request with a 10 px margin becomes 60×60.
        params.width = width + getResources().getDimensionPixelSize(
                R.dimen.com_jd_robile_plugin_widget_margin_h_middle) * 2;
        params.height = height + getResources().getDimensionPixelSize(
                R.dimen.com_jd_robile_plugin_widget_margin_h_middle) * 2;
        image.setLayoutParams(params);
    }

    public void setActionClickListener(JDRActionMenu.ActionClickListener actionMenuClickListener) {
        if (mActionMenu != null) {
            // The menu handles clicks when there are several actions and the field handles the
            // single-action view, so both need the listener.
            mActionMenu.setActionClickListener(actionMenuClickListener);
        }
        this.mActionClickListener = actionMenuClickListener;
    }

    @Override
    protected void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        // Closes the popup so it does not stay on screen after the bar leaves its window.
        if (mActionMenu != null) {
            mActionMenu.dismiss();
        }
    }

    /**
     * 副标题文本框
     */
    public TextView getSubTitleTxt() {
        return mSubTitleTxt;
    }

    /**
     * 主标题文本框
     */
    public TextView getTitleTxt() {
        return mTitleTxt;
    }

    /**
     * 右标题
     */
    public JDRButton getTitleRightBtn() {
        return mTitleRightBtn;
    }

    /**
     * 右标题图片布局
     */
    public JDRImageView getTitleRightImg() {
        return mTitleRightImg;
    }

    /**
     * 左标题图片布局
     */
    public JDRImageView getTitleLeftImg() {
        return mTitleLeftImg;
    }

    /**
     * 标题布局
     */
    public View getTitleLayout() {
        return mTitleLayout;
    }

    /**
     * 基础布局
     */
    public ViewGroup getTilteBaseLayout() {
        return mTilteBaseLayout;
    }
}
