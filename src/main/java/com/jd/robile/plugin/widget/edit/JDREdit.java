/*
 * EditText that shows an action icon at its right edge, lets several focus listeners share the one
 * platform slot, and reports text changes to a single observer. The icon comes from a
 * RightIconLoader, by default one that shows a delete icon or a tip icon. It is recomputed on
 * focus changes, text changes and the state setters, and an up-touch near it goes to the loader.
 * Focus gain and up-touches outside the icon ask an optional ParentScrollProcessor to scroll.
 * Detaching from the window notifies a listener and hides the soft keyboard.
 */
package com.jd.robile.plugin.widget.edit;

import android.app.Activity;
import android.content.Context;
import android.graphics.drawable.Drawable;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import com.jd.robile.plugin.widget.R;
import com.jd.robile.plugin.widget.Verifiable;
import com.jd.robile.plugin.widget.button.JDRButton;
import com.jd.robile.plugin.widget.dialog.JDRCustomDialog;
import com.jd.robile.plugin.widget.keyboard.JDKeyboardUtil;

import java.util.ArrayList;
import java.util.List;
import java.util.Observer;

/**
 * 编辑框
 */
public class JDREdit extends EditText implements Verifiable{

	/**
	 * 按钮在被点击时,他周边也可以点击使按钮有效的边界
	 */
	private static final int PRESS_MARGIN = 10;
	/**
	 * Not read in this class; JDRAmountEdit sets it to 18 before building its length filter.
	 */
	protected int MAXLENGTH;
	
	private Context mContext;
	private Observer mVerifyObserver = null;
	private onDetachedFromView mDetacheListener = null;
	private Drawable mRightDeleteIcon = null;
	private Drawable mTipIcon = null;
	private TipContent mTipContent = null;
	private boolean mTipable = false;
	/**
	 * Focus listeners called in the order they were added; the platform's single slot holds
	 * mOnFocusChangeListener, which fans out to this list.
	 */
	private List<OnFocusChangeListener> mOnFocusChangeListeners = new ArrayList<OnFocusChangeListener>();
	private ParentScrollProcessor mScrollProcessor = null;

	public JDREdit(Context context) {
		super(context);
		initView(context);
	}

	public JDREdit(Context context, AttributeSet attrs) {
		super(context, attrs);
		initView(context);
	}

	public JDREdit(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
		initView(context);
	}

	/**
	 * Runs the registered listeners first, then scrolls on focus gain, then refreshes the right
	 * icon, since the default icon depends on focus.
	 */
	private OnFocusChangeListener mOnFocusChangeListener = new OnFocusChangeListener() {

		public void onFocusChange(View v, boolean hasFocus) {
			// 告诉注册过的Listener
			if (mOnFocusChangeListeners != null) {
				for (OnFocusChangeListener listener : mOnFocusChangeListeners) {
					listener.onFocusChange(v, hasFocus);
				}
			}
			if (hasFocus){
				if (mScrollProcessor != null){
					mScrollProcessor.scroll();
				}
			}
			setCompoundDrawablesWithIntrinsicBounds(null, null,
					mRightIconLoader.getRightIcon(), null);
		}
	};

	/**
	 * After each change the observer is called with null arguments, and the icon is refreshed
	 * because the default icon depends on whether the text is empty.
	 */
	private TextWatcher mTextWatcher = new TextWatcher() {

		@Override
		public void onTextChanged(CharSequence s, int start, int before,
				int count) {

		}

		@Override
		public void beforeTextChanged(CharSequence s, int start, int count,
				int after) {

		}

		@Override
		public void afterTextChanged(Editable s) {
			if ((mVerifyObserver != null)) {
				mVerifyObserver.update(null, null);
			}
			setCompoundDrawablesWithIntrinsicBounds(null, null,
					mRightIconLoader.getRightIcon(), null);
		}
	};

	private void initView(Context context) {
		mContext = context;
		// Calls the superclass directly, because this class's override would only add the listener
		// to the list instead of installing it.
		super.setOnFocusChangeListener(mOnFocusChangeListener);
		addTextChangedListener(mTextWatcher);
		setRightIconLoader(mDefaultRightIconProcessor);
	}

	/**
	 * 将监听器加入列表,以允许同时存在多个FocusChangeListener
	 */
	public void setOnFocusChangeListener(
			OnFocusChangeListener onFocusChangeListener) {
		// Adds to the list rather than replacing, so callers never displace the internal listener
		// or each other.
		addFocusChangeListener(onFocusChangeListener);
	}

	/**
	 * 添加OnFocusChangeListener
	 */
	public void addFocusChangeListener(
			OnFocusChangeListener onFocusChangeListener) {
		if (mOnFocusChangeListeners != null) {
			mOnFocusChangeListeners.add(onFocusChangeListener);
		}
	}

	@Override
	public boolean onTouchEvent(MotionEvent event) {
		boolean result = false;
		if (isEnabled()) {
			if (event.getAction() == MotionEvent.ACTION_UP) {
				Drawable rightIcon = mRightIconLoader.getRightIcon();
				if (rightIcon != null) {// 有X的时候才判断是否被点击
					int eventX = (int) event.getX();
					int eventY = (int) event.getY();
					int padding = getPaddingRight();
					// Hit area spans from the icon's left edge, less right padding and
					// PRESS_MARGIN, to the right edge. Example: width 300, icon 40, padding 20
					// gives x from 230 to 300; vertically it runs from paddingBottom-10 to
					// height-paddingTop+10.
					if (eventX >= (getRight() - getLeft()
							- rightIcon.getBounds().width() - padding - PRESS_MARGIN)
							&& eventX <= (getRight() - getLeft())
							&& eventY >= getPaddingBottom() - PRESS_MARGIN
							&& eventY <= getHeight() - getPaddingTop() + PRESS_MARGIN) {
						mRightIconLoader.onRightIconTouched();
						// Turned into a cancel so the superclass does not treat the icon tap as a
						// tap on the text.
						event.setAction(MotionEvent.ACTION_CANCEL);
					} else {
						onTouch();
					}
				} else {
					onTouch();
				}
			}
			result = super.onTouchEvent(event);
		} else {
			result = super.onTouchEvent(event);
		}
		return result;
	}
	
	private void onTouch(){
		if (mScrollProcessor != null) {
			mScrollProcessor.scroll();
		}
	}
	
	/**
	 * 增加对其有效和无效的状态相对的处理,如按钮右侧的小x
	 */
	@Override
	public void setEnabled(boolean enabled) {
		// 设为有效后顺便显示这个小x
		super.setEnabled(enabled);
		// Enabling shows the icon only when there is text; disabling clears every compound
		// drawable.
		if (enabled) {
			Drawable rightIcon = mRightIconLoader.getRightIcon();
			if (!TextUtils.isEmpty(getText()) && rightIcon != null) {
				//输入框有字符串,则显示X
				setCompoundDrawablesWithIntrinsicBounds(null, null,
						rightIcon, null);
			}
		} else {
			setCompoundDrawablesWithIntrinsicBounds(null, null,
					null, null);
		}
	}

    public void setSelectionEnd() {
        // Moves the cursor to the end of the text 40 ms later.
        postDelayed(new Runnable() {
            @Override
            public void run() {
                setSelection(getText().length());
            }
        }, 40);
    }

	/**
	 * 设置获取提示框的内容
	 */
	public void setTipContent(TipContent tipContent) {
		mTipContent = tipContent;
		setCompoundDrawablesWithIntrinsicBounds(null, null, mRightIconLoader.getRightIcon(), null);
	}

	/**
	 * 设置是否可点击查看提示
	 */
	public void setTipable(boolean tipable) {
		mTipable = tipable;
		setCompoundDrawablesWithIntrinsicBounds(null, null, mRightIconLoader.getRightIcon(), null);
	}

	@Override
	public void addObserver(Observer observer) {
		// Only one observer is kept; a later call replaces the earlier one.
		mVerifyObserver = observer;
	}

	@Override
	public boolean verify() {
		return !TextUtils.isEmpty(getText());
	}

	@Override
	public boolean isBlank() {
		return TextUtils.isEmpty(getText());
	}
	
	@Override
	protected void onDetachedFromWindow() {
		super.onDetachedFromWindow();
		// Notifies the listener, then hides the soft keyboard for this view's window.
		if (mDetacheListener != null) {
			mDetacheListener.onDetache();
		}
		InputMethodManager imm = (InputMethodManager) getContext()
				.getSystemService(Context.INPUT_METHOD_SERVICE);
		imm.hideSoftInputFromWindow(getWindowToken(), 0);
	}
	
	/**
	 * 设置from被摧毁的监听器
	 */
	public void setDetacheListener(onDetachedFromView listener) {
		mDetacheListener = listener;
	}
	
	/**
	 * from被摧毁的监听器
	 *
	 */
	public interface onDetachedFromView {
		/**
		 * view被摧毁时调用
		 */
		public void onDetache();
	}
	
	private RightIconLoader mRightIconLoader = null;
	/**
	 * 设置右侧显示的操作图标功能,为null时使用默认的删除图标
	 */
	public void setRightIconLoader(RightIconLoader rightIconLoader) {
		// A null loader falls back to the default delete/tip loader; the icon is redrawn right
		// away.
		if(rightIconLoader != null){
			mRightIconLoader = rightIconLoader;
		}else{
			mRightIconLoader = mDefaultRightIconProcessor;
		}
		setCompoundDrawablesWithIntrinsicBounds(null, null,
				mRightIconLoader.getRightIcon(), null);
	}

	/**
	 * Clears the icon only until the next focus change, text change or setter recomputes it.
	 */
	public void setRightIconNull(){
		setCompoundDrawablesWithIntrinsicBounds(null, null,
				null, null);
	}
	/**
	 * 处理按钮的右侧小x,用于编辑框右边有小x的功能处理
	 *
	 */
	public interface RightIconLoader{
		public Drawable getRightIcon();
		
		public void onRightIconTouched();
	}
	
	public RightIconLoader getRightIconLoader() {
		return mRightIconLoader;
	}
	
	private RightIconLoader mDefaultRightIconProcessor = new RightIconLoader(){

		@Override
		public Drawable getRightIcon() {
			// The delete icon appears only when the field is enabled, focused and non-empty; otherwise
			// a tipable field shows its tip icon. The drawables are loaded once and cached.
			if (isEnabled() && isFocused()){
				String text = getText().toString();
				if (TextUtils.isEmpty(text)) {
					return getTipIcon();
				} else {
					if (mRightDeleteIcon == null){ 
						mRightDeleteIcon = getResources().getDrawable(R.drawable.com_jd_robile_plugin_widget_common_ic_del_normal);
					}
					return mRightDeleteIcon;
				}
			} else {
				return isEnabled() ? getTipIcon() : null;
			}
		}

		private Drawable getTipIcon() {
			// No tip icon unless the field is tipable and has tip content.
			if (!mTipable || mTipContent == null) {
				return null;
			}
			if (mTipIcon == null) {
				mTipIcon = getResources().getDrawable(R.drawable.com_jd_robile_plugin_widget_tip_info_icon);
			}
			return mTipIcon;
		}

		@Override
		public void onRightIconTouched() {
			// The icon is recomputed at touch time and compared by identity with the cached
			// drawables: delete clears the text and the tip icon opens the dialog.
			Drawable icon = getRightIcon();
			if (icon == mRightDeleteIcon){
				setText("");
			} else if (icon == mTipIcon) {
				new TipDialog(mContext).show();
			}
			// Focus is requested and the icon redrawn, since clearing the text changes which icon
			// applies.
			requestFocus();
			setCompoundDrawablesWithIntrinsicBounds(null, null,
					getRightIcon(), null);
		}
		
	};
	
	public void defaultRightIconTouchProcess(){
		mDefaultRightIconProcessor.onRightIconTouched();
	}
	
	public Drawable defaultRightIcon(){
	    return mDefaultRightIconProcessor.getRightIcon();
	}
	
	class TipDialog extends JDRCustomDialog{

		private TipDialog(Context context) {
			super(context);
		}

		@Override
		protected int getLayoutId() {
			return R.layout.com_jd_robile_plugin_widget_tip_cvv_dialog;
		}

		@Override
		protected void initLayout() {
			// The dialog is sized to its content; the image, title and description are filled from
			// the TipContent resource ids only when content is set.
			getWindow().setLayout(ViewGroup.LayoutParams.WRAP_CONTENT,
                    ViewGroup.LayoutParams.WRAP_CONTENT);
			if (mTipContent != null){
				ImageView tipImg = (ImageView)findViewById(R.id.com_jd_robile_plugin_widget_img_tip);
				tipImg.setImageResource(mTipContent.imgId);
				
				TextView tipTitle = (TextView)findViewById(R.id.com_jd_robile_plugin_widget_txt_title_tip);
				tipTitle.setText(mTipContent.titleId);
				
				TextView tipDescribe = (TextView)findViewById(R.id.com_jd_robile_plugin_widget_txt_describe_tip);
				tipDescribe.setText(mTipContent.describeId);
			}
			JDRButton okBtn = (JDRButton)findViewById(R.id.com_jd_robile_plugin_widget_btn_ok);
			okBtn.setOnClickListener(new View.OnClickListener() {
				
				@Override
				public void onClick(View v) {
					dismiss();
				}
			});
		}
		
	}
	
	public void setParentScrollProcessor(ParentScrollProcessor scrollProcessor){
		mScrollProcessor = scrollProcessor;
	}
	
    /**
     * Called on focus gain and on up-touches outside the right icon.
     */
    public interface ParentScrollProcessor{
        public void scroll();
    }
    
    private JDKeyboardUtil mKeyboardUtil;
    public JDKeyboardUtil setJDKeyboard(JDKeyboardUtil.KeyMode keymode){
        // The context must be an Activity or the cast throws; each call creates and registers a
        // new keyboard helper.
        mKeyboardUtil = new JDKeyboardUtil((Activity)mContext);
        mKeyboardUtil.registerEditText(this, keymode);
        return mKeyboardUtil;
    }
}
