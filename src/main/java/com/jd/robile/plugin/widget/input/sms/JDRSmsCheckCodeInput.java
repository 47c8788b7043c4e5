/*
 * A reusable form row for SMS verification codes, combining a tip text, a code entry field and a
 * send button with a resend countdown. Construction inflates the layout, reads the optional height
 * and keepLeft attributes, finds the child views and builds the timer. A tap on the send button
 * goes to the listener stored by setOnClickListener. The owner calls start() once a code has been
 * requested and finish() to stop the countdown early. The remaining methods pass through to the
 * inner JDRXInput and its JDREdit.
 */
package com.jd.robile.plugin.widget.input.sms;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.drawable.Drawable;
import android.os.CountDownTimer;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.InputMethodManager;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.jd.robile.plugin.widget.R;
import com.jd.robile.plugin.widget.button.JDRButton;
import com.jd.robile.plugin.widget.edit.JDREdit;
import com.jd.robile.plugin.widget.input.JDRXInput;
import com.jd.robile.plugin.widget.keyboard.JDKeyboardUtil;

/**
 * 手机验证码输入控件
 * 
 */
public class JDRSmsCheckCodeInput extends LinearLayout {

	/**
	 * Countdown length in seconds. It is read only when the timer is built in initView, so
	 * changing it after construction has no effect.
	 */
	private int defaultTime = 61;
	/** 短信提示 */
	private TextView mSMSTipTxt = null;
	private ViewGroup mEditLayout = null;
	/** 短信验证码 */
	private JDRXInput mSMSCheckcodeEdit = null;
	/** 短信发送按钮 */
	private JDRButton mSMSSendBtn = null;
	/** 短信发送按钮倒计时 */
	private CountDownTimer mCountDownTimer = null;

	private View.OnClickListener mClick = null;
	/**
	 * Installed on the button once. It forwards to whatever mClick holds at tap time, so the
	 * listener can be replaced later; while mClick is null, taps are ignored.
	 */
	private View.OnClickListener mSendClick = new View.OnClickListener() {

		@Override
		public void onClick(View v) {
			if (mClick != null) {
				mClick.onClick(v);
			}

		}
	};

	public JDRSmsCheckCodeInput(Context context) {
		super(context);

		initView(context, null);
	}

	public JDRSmsCheckCodeInput(Context context, AttributeSet attrs) {
		super(context, attrs);

		initView(context, attrs);
	}

	/**
	 * 初始化
	 * 
	 * @param context
	 * @param attrs
	 */
	private void initView(Context context, AttributeSet attrs) {

		LayoutInflater.from(getContext()).inflate(
				R.layout.com_jd_robile_plugin_widget_jdr_sms_checkcode, this);

		// 获取属性
		TypedArray typedAry = context.obtainStyledAttributes(attrs,
				R.styleable.com_jd_robile_plugin_widget_jdr_input);
		// A result of 0 means the attribute was not given, and the inflated layout's own height is
		// kept.
		int editHeight = typedAry.getDimensionPixelSize(R.styleable.com_jd_robile_plugin_widget_jdr_input_height, 0);
		boolean keepLeft = typedAry.getBoolean(R.styleable.com_jd_robile_plugin_widget_jdr_input_keepLeft, false);
		typedAry.recycle();

		// 调整编辑显示
		mEditLayout = (ViewGroup) this
				.findViewById(R.id.com_jd_robile_plugin_widget_edit_layout);
		if (editHeight != 0) {
			LinearLayout.LayoutParams lp = (LinearLayout.LayoutParams) mEditLayout
					.getLayoutParams();
			// The existing LayoutParams object is changed in place rather than replaced.
			lp.height = editHeight;
		}

		mSMSTipTxt = (TextView) this
				.findViewById(R.id.com_jd_robile_plugin_widget_sms_tip);
		mSMSCheckcodeEdit = (JDRXInput) this
				.findViewById(R.id.com_jd_robile_plugin_widget_edit_sms_checkcode);
		if (keepLeft) {
			mSMSCheckcodeEdit.setKeepleft(true);
		}

		mSMSSendBtn = (JDRButton) this
				.findViewById(R.id.com_jd_robile_plugin_widget_btn_sms_send);
		mSMSSendBtn.setText(getContext().getString(
				R.string.com_jd_robile_plugin_widget_common_sms_send));
		mSMSSendBtn.setOnClickListener(mSendClick);

		// Counts down 61000 ms, ticking every 1000 ms. The label shows millisUntilFinished / 1000
		// by integer division, so a tick with 60999 ms left shows 60.
		mCountDownTimer = new CountDownTimer(defaultTime * 1000, 1000) {

			@Override
			public void onTick(long millisUntilFinished) {
				mSMSSendBtn
						.setText(String
								.format(getContext()
										.getString(
												R.string.com_jd_robile_plugin_widget_common_sms_send_click),
										millisUntilFinished / 1000));
				// Disabling on every tick keeps the button disabled for the whole countdown, even
				// if something re-enables it partway through.
				mSMSSendBtn.setEnabled(false);
			}

			@Override
			public void onFinish() {
				// A natural finish shows the resend label, whereas finish() restores the original
				// send label.
				mSMSSendBtn.setText(getContext().getString(
						R.string.com_jd_robile_plugin_widget_common_sms_resend));
				mSMSSendBtn.setEnabled(true);
			}
		};
	}

	/**
	 * 获取edit
	 * 
	 * @return
	 */
	public JDREdit getEdit() {
		return mSMSCheckcodeEdit.getEdit();
	}

	/**
	 * 使用带输入提示的input
	 */
	public void setHintStyle() {
		if (null != mSMSCheckcodeEdit) {
			// Moves the key label into the hint and clears it. A second call would set the hint to
			// the now-empty key text.
			mSMSCheckcodeEdit.setHint(mSMSCheckcodeEdit.getKeyText());
			mSMSCheckcodeEdit.setKeyText("");
		}
		if (mSMSTipTxt != null) {
			mSMSTipTxt.setGravity(Gravity.CENTER_HORIZONTAL
					| Gravity.CENTER_VERTICAL);
		}

	}

	/**
	 * 设置点击监听
	 * 
	 * @param clickListener
	 */
	@Override
	public void setOnClickListener(View.OnClickListener clickListener) {
		// Overrides View's own method, so taps on the container itself never reach this listener;
		// it is invoked only through the send button.
		this.mClick = clickListener;
	}

	/**
	 * 开始短信发送计时
	 */
	public void start() {
		// 先禁用
		mSMSSendBtn.setEnabled(false);

		// The button was disabled just before this so it cannot be tapped in the gap before the
		// first tick runs.
		mCountDownTimer.start();
	}

	/**
	 * 结束短信发送计时
	 */
	public void finish() {
		// Stops any running countdown so a late tick cannot overwrite the label set below.
		mCountDownTimer.cancel();
		mSMSSendBtn.setText(getContext().getString(
				R.string.com_jd_robile_plugin_widget_common_sms_send));

		// 恢复
		mSMSSendBtn.setEnabled(true);
	}

	/**
	 * 设置短信提示内容
	 * 
	 * @param msg
	 */
	public void setMessage(String msg) {
		mSMSTipTxt.setText(msg);
		// An empty message clears the text but leaves the current visibility unchanged; it does
		// not hide the tip.
		if (!TextUtils.isEmpty(msg)) {
			mSMSTipTxt.setVisibility(View.VISIBLE);
		}

	}

	/**
	 * 获取短信验证码
	 * 
	 * @return
	 */
	public String getCheckCode() {
		if (mSMSCheckcodeEdit != null) {
			return mSMSCheckcodeEdit.getText();
		}
		// Reached only if the code field was not found in the inflated layout.
		return null;
	}

	/**
	 * 设置短信验证码
	 * 
	 * @param text
	 */
	public void setCheckCode(String text) {
		if (mSMSCheckcodeEdit != null) {
			mSMSCheckcodeEdit.setText(text);
		}
	}

	public JDRXInput getCheckCodeEdit() {
		return mSMSCheckcodeEdit;
	}

	/**
	 * 设置底色为深色
	 */
	public void setEditBackgroundDark() {
		if (mEditLayout != null) {
			mEditLayout.setBackgroundColor(getContext().getResources().getColor(
					R.color.com_jd_robile_plugin_widget_pay_bg_message));
		}

		if (mSMSCheckcodeEdit != null) {
			mSMSCheckcodeEdit
					.getEdit()
					.setBackgroundColor(
							getContext()
									.getResources()
									.getColor(
											R.color.com_jd_robile_plugin_widget_pay_bg_message));
		}
	}

	public JDRButton getSMSSendBtn() {
		return mSMSSendBtn;
	}

	/**
	 * 打开输入框的软键盘
	 */
	public void showSoftInput() {
		final JDREdit edit = getEdit();
		// Focus and the soft keyboard request run 400 ms later on the field's message queue, not
		// immediately.
		edit.postDelayed(new Runnable() {
			@Override
			public void run() {
				edit.requestFocus();
				InputMethodManager imm = (InputMethodManager) edit.getContext()
						.getSystemService(Context.INPUT_METHOD_SERVICE);
				imm.showSoftInput(edit, 0);
			}
		}, 400);
	}

	/**
	 * 隐藏右侧图标
	 */
	public void hideRightIcon() {
		// Replaces the right icon with a loader that supplies no drawable and ignores touches.
		getEdit().setRightIconLoader(new JDREdit.RightIconLoader() {
			@Override
			public Drawable getRightIcon() {
				return null;
			}

			@Override
			public void onRightIconTouched() {

			}
		});
	}

	/**
	 * 设置父容器滚动处理器
	 * 
	 * @param scrollProcessor
	 */
	public void setParentScrollProcessor(
			JDREdit.ParentScrollProcessor scrollProcessor) {
		mSMSCheckcodeEdit.getEdit().setParentScrollProcessor(scrollProcessor);
	}

	/**
	 * 设置键盘并返回键盘Util
	 * 
	 * @return JDKeyboardUtil
	 */
	public JDKeyboardUtil setJDKeyboard() {
		JDREdit edit = getEdit();
		// Attaches the custom keyboard in amount mode and returns its util so the caller can
		// control it.
		return edit.setJDKeyboard(JDKeyboardUtil.KeyMode.MODE_AMOUNT);
	}
}
