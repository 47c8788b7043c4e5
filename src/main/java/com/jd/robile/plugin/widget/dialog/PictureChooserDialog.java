/*
 * Offers a choice of camera, album or cancel in a dialog and reports the choice through an
 * optional OnChooseListener. initLayout finds the three buttons and routes them all to one click
 * listener that picks the action by view id. The back key is routed to onCancel as well. In every
 * case the listener is called first, if it is set, and then the dialog is dismissed.
 */
package com.jd.robile.plugin.widget.dialog;

import android.content.Context;
import android.content.DialogInterface;
import android.view.KeyEvent;
import android.view.View;
import android.widget.Button;

import com.jd.robile.plugin.widget.R;

/**
 * 头像拍照或者从相册选择框
 */
public class PictureChooserDialog extends JDRCustomDialog {
	private OnChooseListener mOnChooserListener ;
	public PictureChooserDialog(Context context) {
		super(context);
	}
    private Button mCameralBtn ;

    @Override
    protected int getLayoutId() {
        return R.layout.com_jd_robile_plugin_widget_account_sethead_activity;
    }

    /**
     * Only works after initLayout has assigned mCameralBtn; before that the field is null.
     */
    public void hiddenCamera(){
        mCameralBtn.setVisibility(View.GONE);
    }
	@Override
	protected void initLayout() {
        mCameralBtn = (Button) findViewById(R.id.com_jd_robile_plugin_widget_btn_cameral) ;
        mCameralBtn.setOnClickListener(mOptionClickListener);
		Button albumBtn = (Button) findViewById(R.id.com_jd_robile_plugin_widget_btn_album) ;
		albumBtn.setOnClickListener(mOptionClickListener);
		Button cancelBtn = (Button) findViewById(R.id.com_jd_robile_plugin_widget_btn_cancel) ;
		cancelBtn.setOnClickListener(mOptionClickListener);

		setOnKeyListener(new DialogInterface.OnKeyListener() {
			public boolean onKey(DialogInterface dialog, int keyCode,
					KeyEvent event) {
				boolean handled = false;
				// Back is consumed and treated like the cancel button; other keys return false so
				// default handling goes on.
				if (keyCode == KeyEvent.KEYCODE_BACK) {
					if(mOnChooserListener != null){
						mOnChooserListener.onCancel();
					}
					dismiss();
					handled = true;
				}
				return handled;
			}
		});
	}

	private View.OnClickListener mOptionClickListener = new View.OnClickListener() {
		@Override
		public void onClick(View v) {
			if(v.getId() == R.id.com_jd_robile_plugin_widget_btn_cameral){
				if(mOnChooserListener !=null){
					mOnChooserListener.onSelectCamera();
				}
				dismiss();
			}else if(v.getId() == R.id.com_jd_robile_plugin_widget_btn_album){
				if(mOnChooserListener !=null){
					mOnChooserListener.onSelectAlbum();
				}
				dismiss();
			}else if(v.getId() == R.id.com_jd_robile_plugin_widget_btn_cancel){
				if(mOnChooserListener !=null){
					mOnChooserListener.onCancel();
				}
				dismiss();
			}
		}
	} ;

	/**
	 * Passing null is allowed; each choice then just dismisses the dialog.
	 */
	public void setOnChooseListener(OnChooseListener l){
        mOnChooserListener = l ;
    }

    /**
     * 监听器
     */
    public interface OnChooseListener{
        void onSelectCamera() ;
        void onSelectAlbum() ;
        void onCancel() ;
    }
}
