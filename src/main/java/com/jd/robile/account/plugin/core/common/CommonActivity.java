/*
 * Base for plugin pages that puts a content layout and a custom title bar into the host activity,
 * and drives one shared progress dialog. Both setContentView variants set the theme, request the
 * custom-title feature and set the content, then call bindToTitleBar. bindToTitleBar installs the
 * title layout and caches its child views in the public fields. Every showProgress and
 * showNetProgress overload ends in the four-argument showProgress. startActivity,
 * startActivityForResult and both finish overloads dismiss that dialog before they delegate.
 */
package com.jd.robile.account.plugin.core.common;

import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Color;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.FrameLayout;
import android.widget.TextView;

import com.jd.robile.account.plugin.R;
import com.jd.robile.account.plugin.RunningContext;
import com.jd.robile.account.plugin.frame.BaseActivity;
import com.jd.robile.frame.ResultHandler;
import com.jd.robile.frame.are.RunningEnvironment;
import com.jd.robile.frame.concurrent.CancelListener;
import com.jd.robile.plugin.PluginActivity;
import com.jd.robile.plugin.widget.button.JDRButton;
import com.jd.robile.plugin.widget.dialog.JDRProgressDialog;
import com.jd.robile.plugin.widget.image.JDRImageView;
import com.jd.robile.plugin.widget.title.JDRTitleBar;
import com.jd.robile.plugin.widget.toast.JDRToast;

public abstract class CommonActivity extends BaseActivity {
	/**
	 * These stay null until bindToTitleBar runs, so subclasses must set content through a title
	 * variant before using them.
	 */
	public JDRTitleBar mTitleBar = null;
	public TextView mTitleTxt = null;
	public JDRButton mTitleRightBtn = null;
	public JDRImageView mTitleRightImg = null;
	public JDRImageView mTitleLeftImg = null;
	public View mTitleLayout = null;
	public FrameLayout mTitleCustomLayout = null;
	public ViewGroup mTilteBaseLayout = null;

	/**
	 * The default back action: finish() here also dismisses the progress dialog.
	 */
	private View.OnClickListener mBackDefaultClick = new View.OnClickListener() {
		@Override
		public void onClick(View v) {

			finish();
		}
	};

	/**
	 * Created lazily on the first showProgress and reused on every later call.
	 */
	private JDRProgressDialog mProgressDialog = null;

	/**
	 * 设置页面内容以及Title部分
	 * 
	 * @param layoutResID
	 *            内容部分layoutId
	 * @param tilte
	 *            标题 文字
	 */
	public void setContentViewAndTitle(int layoutResID, CharSequence tilte) {

		// An empty title returns before the theme or content view is set, so the page gets no
		// layout at all.
		if (getHostActivity() == null || TextUtils.isEmpty(tilte)) {
			return;
		}
		getHostActivity().setTheme(R.style.Theme_Activity_Common);
		// Android requires the feature request before setContentView; the custom title layout is
		// attached afterwards in bindToTitleBar.
		getHostActivity().requestWindowFeature(Window.FEATURE_CUSTOM_TITLE);
		getHostActivity().setContentView(layoutResID);
		// Transparent is the default bar background; setContentViewAndTitleColor passes its own
		// color instead.
		bindToTitleBar(tilte, Color.TRANSPARENT);

	}

	/**
	 * 设置页面内容以及Title部分,titleBarColor为titlebar的背景
	 * 
	 * @param layoutResID
	 *            内容部分layoutId
	 * @param tilte
	 *            title 文字
	 * @param titleBarColor
	 *            titlebar背景色
	 */
	public void setContentViewAndTitleColor(int layoutResID, CharSequence tilte, int titleBarColor) {

		if (getHostActivity() == null || TextUtils.isEmpty(tilte)) {
			return;
		}
		getHostActivity().setTheme(R.style.Theme_Activity_Common);
		getHostActivity().requestWindowFeature(Window.FEATURE_CUSTOM_TITLE);
		getHostActivity().setContentView(layoutResID);
		bindToTitleBar(tilte, titleBarColor);

	}

	/**
	 * 设置Titlebar
	 * 
	 * @param tilte
	 *            标题
	 */
	private void bindToTitleBar(CharSequence tilte, int titleBarColor) {

		if (getContext() == null || TextUtils.isEmpty(tilte) || getHostActivity() == null) {
			return;
		}
		PluginActivity activity = getHostActivity();
		// Must run after setContentView and before the lookup below, since title_bar lives in this
		// custom title layout.
		activity.getWindow().setFeatureInt(Window.FEATURE_CUSTOM_TITLE, R.layout.component_title_bar);

		mTitleBar = (JDRTitleBar) activity.findViewById(R.id.title_bar);
		mTitleLayout = mTitleBar.getTitleLayout();
		mTitleTxt = mTitleBar.getTitleTxt();
		mTitleRightBtn = mTitleBar.getTitleRightBtn();
		mTitleRightImg = mTitleBar.getTitleRightImg();
		mTilteBaseLayout = mTitleBar.getTilteBaseLayout();
		mTitleCustomLayout = mTitleBar.getTitleCustomLayout();
		mTitleLeftImg = mTitleBar.getTitleLeftImg();
		mTitleLeftImg.setOnClickListener(mBackDefaultClick);
		if (!TextUtils.isEmpty(tilte)) {
			mTitleBar.setSimpleTitle(tilte.toString());
		}

		mTitleBar.setTitleBarColor(titleBarColor);

	}

	/**
	 * 设置简单标题文字
	 * 
	 * @param titleStr
	 */
	public void setSimpleTitle(String titleStr) {

		if (mTitleBar != null) {
			mTitleBar.setSimpleTitle(titleStr);
		}
	}

	/**
	 * 判断一下网络是否连接正常
	 */
	public boolean checkNetWork() {
		// On no network it shows a toast and returns false; the caller should stop its request.
		if (!RunningEnvironment.checkNetWork()) {
			JDRToast.makeText(getContext(), getResources().getString(R.string.error_net_unconnect)).show();
			return false;
		}
		return true;
	}

	/** 显示本地进度条 */
	protected void showProgress(String msg) {

		// Type 0 with no handler makes the dialog non-cancelable, so the back key cannot close it.
		showProgress(msg, false, null, 0);
	}

	/** 显示本地进度条,同时可取消网络操作 */
	protected void showProgress(String msg, CancelListener cancelHandler) {

		// Type 1 with a handler makes it cancelable and passes 1 to the handler's onCancel.
		showProgress(msg, false, cancelHandler, 1);
	}

	/** 显示本地进度条,对网络操作进行取消及定向处理 */
	protected void showProgress(String msg, CancelListener cancelHandler, final int cancelType) {

		showProgress(msg, false, cancelHandler, cancelType);
	}

	/** 显示本地进度条,同时对请求进行取消定向处理 */
	protected void showProgress(String msg, final int cancelType) {

		// A nonzero type alone makes the dialog cancelable; for example, type 3 closes the page on
		// cancel.
		showProgress(msg, false, null, cancelType);
	}

	/**
	 * 显示网络进度条,同时检查网络
	 */
	public boolean showNetProgress(String msg) {

		// Returns false only when the network check fails and no dialog is shown.
		return showProgress(msg, true, null, 0);
	}

	/** 显示网络进度条,同时对请求可以进行取消,同时对请求进行取消定向处理 */
	public boolean showNetProgress(String msg, CancelListener cancelHandler) {

		return showProgress(msg, true, cancelHandler, 1);
	}

	/** 显示网络进度条,同时人为设定cancel时类型,同时对请求进行取消定向处理 */
	public boolean showNetProgress(String msg, CancelListener cancelHandler, final int cancelType) {

		return showProgress(msg, true, cancelHandler, cancelType);
	}

	/**
	 * 显示网络等待进度条及文案
	 * 
	 * @param msg
	 *            如果为空则给与默认提示
	 * @param checkNet
	 *            是否检查网络状况
	 * @param cancelHandler
	 *            对请求发起方式处理
	 */
	public boolean showProgress(String msg, boolean checkNet, CancelListener cancelHandler, final int cancelType) {

		// With checkNet set and no network, the toast shows and false is returned before the
		// dialog is touched.
		if (checkNet) {
			boolean isNetCntted = RunningContext.checkNetWork();
			if (!isNetCntted) {
				JDRToast.makeText(getContext(), getString(R.string.error_net_unconnect)).show();
				return isNetCntted;
			}
		}

		// Touches outside the dialog never cancel it; only the back key can, when cancelable.
		if (mProgressDialog == null) {
			mProgressDialog = new JDRProgressDialog(getContext());
			mProgressDialog.setCanceledOnTouchOutside(false);
		}
		// 如果是不可取消 不允许返回
		mProgressDialog.setCancelable(cancelHandler != null || cancelType != 0);
		// The listener is replaced on each call, so the latest call's handler and cancelType
		// decide what a cancel does.
		mProgressDialog.setOnCancelListener(new DialogInterface.OnCancelListener() {
			@Override
			public void onCancel(DialogInterface dialog) {

				// ResultHandler.cancel runs for this context before the caller's handler is given
				// the cancel type.
				ResultHandler.cancel(getContext());
				if (cancelHandler != null) {
					cancelHandler.onCancel(cancelType);
				}
				// 需要关闭当前页面
				switch (cancelType) {
				// Type 3 closes the page; finish() also dismisses this dialog.
				case 3:
					finish();
					break;
				default:
					break;
				}
			}
		});
		// A null or empty msg falls back to the common loading string.
		mProgressDialog.setMessage(TextUtils.isEmpty(msg) ? getString(R.string.common_loading) : msg);
		mProgressDialog.show();
		return true;
	}

	/**
	 * 关闭进度条
	 */
	public void dismissProgress() {

		// Does nothing when the page is already finishing or no dialog was ever created.
		if (isFinishing() || mProgressDialog == null) {
			return;
		}
		if (mProgressDialog.isShowing()) {
			mProgressDialog.dismiss();
		}
	}

	/**
	 * 结果中断回调 其中resultcode为CommonResultCode 定义,默认不处理
	 * 
	 */
	public void onResultInterrupt(int resultCode, String message) {}

	/**
	 * 自动关闭进度条
	 */
	@Override
	public void startActivity(Intent i) {

		// Dismissing first keeps the dialog from staying over the page being left.
		dismissProgress();
		super.startActivity(i);

	}

	/**
	 * 自动关闭进度条
	 */
	@Override
	public void startActivityForResult(Intent i, int requestId) {

		dismissProgress();
		super.startActivityForResult(i, requestId);

	}

	/**
	 * 自动关闭进度条
	 */
	@Override
	public void finish() {

		dismissProgress();
		super.finish();
	}

	@Override
	public void finish(Intent intent) {

		dismissProgress();
		super.finish(intent);
	}

}
