/*
 * A RelativeLayout that takes the place of an input view while a network request runs.
 * bindToInputView records that view and sizes and colors the JDRNetLoading spinner, and
 * netProgessWithAnim then switches between the two by state. PROGRESSING hides the input and shows
 * this view, SUCCESS only animates the spinner, and CANCEL brings the input back.
 * setOnSuccessListener hooks the spinner's success callback so that it shows optional tip texts
 * and then calls the caller's listener.
 */
package com.jd.robile.plugin.widget.netloading;

import android.content.Context;
import android.os.Handler;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.jd.robile.plugin.widget.R;

/**
 * 带动画的加载页面
 *
 */
public class JDRAnimLoadingView extends RelativeLayout {
	public static int DEFAUTL_COLOR = 0xFF00CF84;
	private Context mContext = null;
	private View mInputView;// 待转换的视图
	private View mView;
	private TextView mSuccessMainTipTxt; // 成功时显示的提示
	private TextView mSuccessSecondTipTxt;// 成功时显示的提示
	private JDRNetLoading mNetLoadingView;
	private OnSuccessListener mOnSuccessListener;

	public JDRAnimLoadingView(Context context) {
		this(context, null);
	}

	public JDRAnimLoadingView(Context context, AttributeSet attrs) {
		this(context, attrs, 0);
	}

	public JDRAnimLoadingView(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
		mContext = context;
		initView();
	}

	/**
	 * 初始化view 即页面
	 */
	private void initView() {
		// With attachToRoot true, inflate returns this layout itself, so mView is this view and
		// the lookups search its new children.
		mView = LayoutInflater.from(mContext).inflate(
				R.layout.com_jd_robile_plugin_widget_jdr_animloading_view, this, true);
		mSuccessMainTipTxt = (TextView) mView
				.findViewById(R.id.com_jd_robile_plugin_widget_loading_success_main_tip_txt);
		mSuccessSecondTipTxt = (TextView) mView
				.findViewById(R.id.com_jd_robile_plugin_widget_loading_success_second_tip_txt);
		mNetLoadingView = (JDRNetLoading) mView
				.findViewById(R.id.com_jd_robile_plugin_widget_netloading_anim_view);

	}

	/**
	 * 将该视图绑定到某个view,以便在网络进度的时候隐藏
	 * 
	 * @param inputView
	 *            输入视图
	 * @param viewHeight
	 *            默认高度
	 * @param color
	 *            转圈动画颜色
	 */
	public void bindToInputView(View inputView, int viewHeight, int color) {
		// If any of these is null, no binding happens and netProgessWithAnim stays a no-op.
		if (mContext == null || mNetLoadingView == null || inputView == null) {
			return;
		}

		mInputView = inputView; // 缓存输入组件
		ViewGroup.LayoutParams layoutParams = mNetLoadingView.getLayoutParams();
		// -1 keeps the layout size; any other value makes the spinner a viewHeight-sized square.
		if (viewHeight != -1) {
			layoutParams.width = viewHeight;
			layoutParams.height = viewHeight;
		}
		mNetLoadingView.setLayoutParams(layoutParams);
		// A color of 0 keeps the spinner's current color.
		if (color != 0)
			mNetLoadingView.setColor(color);
		// The stroke is 2.5% of viewHeight, so 200 gives 5; with -1 the value truncates to 0.
		mNetLoadingView.setStrokeWidth((int) (viewHeight * 0.025));
		postInvalidate();
	}

	/**
	 * 开始进度条显示。会隐藏输入view
	 */
	public void netProgessWithAnim(JDRNetLoading.State currentState) {
		// Until bindToInputView succeeds, every state is ignored.
		if (mInputView == null || mNetLoadingView == null
				|| currentState == null) {
			return;
		}

		switch (currentState) {
		case PROGRESSING:
			mInputView.setVisibility(GONE);
			mNetLoadingView.animatedWithState(currentState);
			this.setVisibility(View.VISIBLE);
			break;
		// Visibility is left alone here, so the input stays hidden and this view stays showing.
		case SUCCESS:
			mNetLoadingView.animatedWithState(JDRNetLoading.State.SUCCESS);
			break;
		case CANCEL:
			this.setVisibility(View.GONE);
			mInputView.setVisibility(View.VISIBLE);
			break;
		}
	}

	/**
	 * 设置成功后的监听事件
	 * 
	 * @param successTip
	 *            成功时的主提示
	 * @param successTipContent
	 *            成功时的次提示
	 * @param onSuccessListener
	 *            成功回调
	 */
	public void setOnSuccessListener(final String successTip,
			final String successTipContent, OnSuccessListener onSuccessListener) {
		// The callback below reads this field only when it fires, so the listener set most
		// recently is the one called.
		mOnSuccessListener = onSuccessListener;
		if (mNetLoadingView != null) {
			mNetLoadingView
					.setOnSuccessListener(new JDRNetLoading.OnFinishListener() {
						@Override
						public void onSuccess() {
							boolean needDelay = false; // 是否延时
							if (!TextUtils.isEmpty(successTip)) {
								mSuccessMainTipTxt.setText(successTip);
								mSuccessMainTipTxt.setVisibility(View.VISIBLE);
								needDelay = true;
							}
							if (!TextUtils.isEmpty(successTipContent)) {
								mSuccessSecondTipTxt
										.setText(successTipContent);
								mSuccessSecondTipTxt
										.setVisibility(View.VISIBLE);
								needDelay = true;
							}

							// With no tip the listener runs at once. When either tip is shown, a
							// Handler on the calling thread's Looper runs it 600 ms later so the
							// tip can be read first.
							if (!needDelay) {
								if (mOnSuccessListener != null) {
									mOnSuccessListener.onSuccess();
								}
							} else {
								// 延时回调，让提示先显示出来
								new Handler().postDelayed(new Runnable() {
									@Override
									public void run() {
										if (mOnSuccessListener != null) {
											mOnSuccessListener.onSuccess();
										}

									}
								}, 600);
							}
						}
					});
		}
	}

	/**
	 * 网络进度显示时间成功委托
	 * 
	 */
	public interface OnSuccessListener {
		/**
		 * The plain callback handed to callers, fired after the success animation and any tip
		 * delay.
		 */
		public void onSuccess(); // 显示成功并且隐藏加载界面时触发
	}
}
