/*
 * Shows a dialog with one tip image that closes itself and cannot be cancelled by the user. show
 * starts a two-second timer, and the timer's onFinish dismisses the dialog only if it is still
 * showing.
 */
package com.jd.robile.plugin.widget.dialog;

import android.content.Context;
import android.os.CountDownTimer;
import android.widget.ImageView;

import com.jd.robile.plugin.widget.R;

public class JDRToastDialog extends JDRCustomDialog {
	private ImageView mTipImg = null ;
	private int mResId = 0 ;
	// dismisses the toast automatically after two seconds
	private CountDownTimer mTimer = new CountDownTimer(2000L, 2000L) {
        public void onTick(long millisUntilFinished) {

		}
        public void onFinish() {
            if(isShowing()){
                dismiss();
            }
		}
	};
	public JDRToastDialog(Context context) {
		super(context);
        setCancelable(false);
	}

    @Override
    protected int getLayoutId() {
        return R.layout.com_jd_robile_plugin_widget_jdr_toast_dialog;
    }

    /**
     * Only stores the id; initLayout applies it when it finds the image view. Returns this for
     * chaining.
     */
    public JDRToastDialog setTipImg(int resId){
		mResId = resId ;
		return this ;
	}
	@Override
	protected void initLayout() {
		mTipImg = (ImageView) findViewById(R.id.com_jd_robile_plugin_widget_img_tip);
		if(mTipImg != null){
			mTipImg.setImageResource(mResId) ;
		}
	}
	@Override
	public void show() {
		super.show();
		// Cancelling before starting restarts the countdown, so showing again gives a full two
		// seconds.
		if(mTimer != null){
			mTimer.cancel() ;
			mTimer.start() ;
		}
	}
    @Override
    public void cancel() {
        super.cancel();
        // Stops the timer so it does not fire after an explicit cancel.
        if(mTimer != null){
            mTimer.cancel() ;
        }
    }
}
