/*
 * Shows a dialog with a spinning image and an optional message line below it. The message is kept
 * in a field, so setMessage may be called before the first show; onCreate looks up the views and
 * applies it then. onStart starts the rotation and onStop clears it, so the image turns only
 * between show and hide.
 */
package com.jd.robile.plugin.widget.dialog;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.view.animation.AnimationUtils;
import android.widget.ImageView;
import android.widget.TextView;

import com.jd.robile.plugin.widget.R;

/**
 * 加载进度对话框：旋转的加载图和一行消息
 */
public class JDRProgressDialog extends Dialog {

    private String mMessage = null;
    private ImageView mLoadingImg = null;
    private TextView mMessageTxt = null;

    public JDRProgressDialog(Context context) {
        // The dialog's frame and background come from this library's style resource, not from
        // code.
        super(context, R.style.com_jd_robile_plugin_widget_CustomProgressDialog);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.com_jd_robile_plugin_widget_jdr_progressdialog);
        mLoadingImg = (ImageView) findViewById(R.id.com_jd_robile_plugin_widget_loadingImageView);
        mMessageTxt = (TextView) findViewById(R.id.com_jd_robile_plugin_widget_id_tv_loadingmsg);
        updateMessage();
    }

    /**
     * 设置消息，为空时不显示消息
     */
    public void setMessage(String message) {
        mMessage = message;
        updateMessage();
    }

    @Override
    protected void onStart() {
        super.onStart();
        // The image turns only while the dialog is showing.
        mLoadingImg.startAnimation(AnimationUtils.loadAnimation(getContext(),
                R.anim.com_jd_robile_plugin_widget_rotate));
    }

    @Override
    protected void onStop() {
        super.onStop();
        // Clearing removes the rotation loaded in onStart, so each later onStart attaches a fresh
        // one instead of stacking on an old one.
        mLoadingImg.clearAnimation();
    }

    /**
     * The message may be set before the first show, when the views do not exist yet.
     */
    private void updateMessage() {
        if (mMessageTxt == null) {
            return;
        }
        mMessageTxt.setText(mMessage);
        // A null or empty message hides the text view with GONE, so it takes no space and the
        // image stands alone.
        mMessageTxt.setVisibility(TextUtils.isEmpty(mMessage) ? View.GONE : View.VISIBLE);
    }
}
