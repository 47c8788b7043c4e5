/*
 * Message dialog with an OK button and an optional cancel button. The setters only store values
 * and call updateView. updateView writes the values to the views once initLayout has found them,
 * so the dialog can be set up before or after it is first shown. Each button runs its listener,
 * when one is set, before the dialog is dismissed.
 */
package com.jd.robile.plugin.widget.dialog;

import android.content.Context;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import com.jd.robile.plugin.widget.R;

/**
 * 提示对话框：一条消息，确定按钮和可选的取消按钮，点击按钮后关闭
 */
public class JDRDialog extends JDRCustomDialog {

    private String mMsg = null;
    private String mOkText = null;
    private View.OnClickListener mOkListener = null;
    private String mCancelText = null;
    private View.OnClickListener mCancelListener = null;
    /**
     * Set by setCancelButton and never cleared, so once added the cancel button stays, even when
     * its text and listener are null.
     */
    private boolean mHasCancel = false;

    private TextView mMsgTxt = null;
    private Button mOkBtn = null;
    private Button mCancelBtn = null;
    /**
     * Divider between the two buttons, shown only when there is a cancel button.
     */
    private View mSplider = null;

    public JDRDialog(Context context) {
        super(context);
    }

    @Override
    protected int getLayoutId() {
        return R.layout.com_jd_robile_plugin_widget_jdr_dialog;
    }

    @Override
    protected void initLayout() {
        mMsgTxt = (TextView) findViewById(R.id.com_jd_robile_plugin_widget_txt_msg);
        mOkBtn = (Button) findViewById(R.id.com_jd_robile_plugin_widget_btn_ok);
        mCancelBtn = (Button) findViewById(R.id.com_jd_robile_plugin_widget_btn_cancel);
        mSplider = findViewById(R.id.com_jd_robile_plugin_widget_view_splider);
        // Each button calls its listener first and then closes the dialog.
        mOkBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (mOkListener != null) {
                    mOkListener.onClick(v);
                }
                dismiss();
            }
        });
        mCancelBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (mCancelListener != null) {
                    mCancelListener.onClick(v);
                }
                dismiss();
            }
        });
        // Applies any values set before the first show.
        updateView();
    }

    /**
     * 设置消息
     */
    public void setMsg(String msg) {
        // A null message leaves the message view empty.
        mMsg = msg;
        updateView();
    }

    /**
     * 设置确定按钮
     */
    public void setOkButton(String text, View.OnClickListener listener) {
        mOkText = text;
        mOkListener = listener;
        updateView();
    }

    /**
     * 设置取消按钮，不设置时只显示确定按钮
     */
    public void setCancelButton(String text, View.OnClickListener listener) {
        mCancelText = text;
        mCancelListener = listener;
        mHasCancel = true;
        updateView();
    }

    /**
     * Setters may come before or after the first show; views exist only after initLayout.
     */
    private void updateView() {
        if (mMsgTxt == null) {
            return;
        }
        mMsgTxt.setText(mMsg);
        // A null OK text keeps the button text from the layout.
        if (mOkText != null) {
            mOkBtn.setText(mOkText);
        }
        if (mHasCancel) {
            // The cancel text works the same way: null keeps the layout's text, but the button is
            // still shown.
            if (mCancelText != null) {
                mCancelBtn.setText(mCancelText);
            }
            mCancelBtn.setVisibility(View.VISIBLE);
            mSplider.setVisibility(View.VISIBLE);
            // With two buttons, the OK button switches to the right-side background.
            mOkBtn.setBackgroundResource(R.drawable.com_jd_robile_plugin_widget_jdr_btn_right_light_bg);
        } else {
            // A single button spans the bottom of the dialog.
            mCancelBtn.setVisibility(View.GONE);
            mSplider.setVisibility(View.GONE);
            mOkBtn.setBackgroundResource(R.drawable.com_jd_robile_plugin_widget_jdr_btn_bottom_light_bg);
        }
    }
}
