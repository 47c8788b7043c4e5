/*
 * A LinearLayout that inflates a labelled input made of a left key label, a JDREdit and a tip
 * text, all found by tag after inflation. Subclasses configure the edit in their own constructors,
 * after this one has inflated the layout and read the XML attributes. They override getTipContent
 * and verify to supply help content and format checks. Text changes are forwarded to a single
 * Observer, and a failed verification focuses the edit and shakes the tip text when one has been
 * set.
 */
package com.jd.robile.plugin.widget.input;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.drawable.Drawable;
import android.text.Editable;
import android.text.InputFilter;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.text.method.KeyListener;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.TranslateAnimation;
import android.view.inputmethod.InputMethodManager;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.jd.robile.plugin.widget.R;
import com.jd.robile.plugin.widget.Verifiable;
import com.jd.robile.plugin.widget.edit.JDREdit;
import com.jd.robile.plugin.widget.edit.TipContent;
import com.jd.robile.plugin.widget.keyboard.JDKeyboardUtil;

import java.util.Observer;

public class JDRXInput extends LinearLayout implements Verifiable {

    private Context mContext;
    protected JDREdit mEdit = null;
    protected TextView mTipTxt = null;
    private TextView mLeftTxt = null;

    /**
     * Only one observer is kept; each addObserver call replaces the previous one.
     */
    private Observer mVerifyObserver = null;

    /**
     * Text for the tip view; onVerifyFail and showAlertTextAnim show nothing unless this is
     * non-empty.
     */
    protected String mTipStr = null;

    /**
     * Error text for subclasses to show on a failed check; the password input uses it for its
     * toast when set.
     */
    protected String mErrorTipStr = null;

    /**
     * Selects the smaller left padding for the edit while the key label is visible.
     */
    private boolean mKeepLeft = false;

    private View mInputContainer = null;


    public JDRXInput(Context context) {
        super(context);
        initView(context, null);
        setDefaultHeight();
    }

    /**
     * Unlike the other constructors, this one does not apply the default height; the height
     * changes only when the XML height attribute is non-zero.
     */
    public JDRXInput(Context context, AttributeSet attrs) {
        super(context, attrs);
        initView(context, attrs);
    }

    /**
     * Tipable is set here because initView only reads that flag from XML attributes.
     */
    public JDRXInput(Context context, boolean isTipable) {
        super(context);
        initView(context, null);
        mEdit.setTipable(isTipable);
        setDefaultHeight();
    }

    /**
     * 设置keep在左侧模式，输入框保持小padding
     */

    public void setKeepleft(boolean isKeep) {
        // Re-applying the current label recomputes the edit's padding with the new flag.
        mKeepLeft = isKeep;
        setKeyText(mLeftTxt.getText().toString());
    }

    private void setDefaultHeight() {
        setEditHeight(mContext.getResources().getDimensionPixelSize(R.dimen.com_jd_robile_plugin_widget_cp_widget_height));
    }

    private void setEditHeight(int height) {
        if (mInputContainer != null) {
            LayoutParams layoutParams = (LayoutParams) mInputContainer.getLayoutParams();
            if (layoutParams != null) {
                layoutParams.height = height;
            }
        }
    }

    protected boolean hasKeyText() {
        // Subclasses call this to keep a label already given through XML instead of their own
        // default.
        return !TextUtils.isEmpty(mLeftTxt.getText());
    }

    protected void onVerifyFail() {
        // The shake only runs when a tip string exists; focus moves to the edit either way.
        if (!TextUtils.isEmpty(mTipStr)) {
            showAlertTextAnim(null);
        }
        mEdit.requestFocus();
    }

    public void setDialogTipEnable(boolean isTipable) {
        if (mEdit != null) {
            mEdit.setTipable(isTipable);
        }
    }

    public JDREdit getEdit() {
        return mEdit;
    }

    public void setText(String text) {
        if (mEdit != null) {
            mEdit.setText(text);
            mEdit.setSelectionEnd();
        }
    }

    public void setKeyText(String txt) {
        mLeftTxt.setText(txt);
        // An empty or null label hides the label view and gives the edit equal middle padding on
        // both sides. Otherwise the left padding depends on mKeepLeft.
        if (TextUtils.isEmpty(txt)) {
            mLeftTxt.setVisibility(GONE);
            int h_middle = getResources().getDimensionPixelSize(R.dimen.com_jd_robile_plugin_widget_margin_h_middle);
            mEdit.setPadding(h_middle, 0, h_middle, 0);
        } else {
            mLeftTxt.setVisibility(VISIBLE);
            int rightPadding = getResources().getDimensionPixelSize(R.dimen.com_jd_robile_plugin_widget_padding_edit);
            int leftPadding = getResources().getDimensionPixelSize(mKeepLeft ? R.dimen.com_jd_robile_plugin_widget_padding_input_edit_small : R.dimen.com_jd_robile_plugin_widget_padding_input_edit);
            mEdit.setPadding(leftPadding, 0, rightPadding, 0);
        }
    }

    public String getKeyText() {
        return mLeftTxt != null ? mLeftTxt.getText().toString() : "";
    }

    public void setRightIconLoader(JDREdit.RightIconLoader processor) {
        mEdit.setRightIconLoader(processor);
    }

    public JDREdit.RightIconLoader getRightIconLoader() {
        return mEdit.getRightIconLoader();
    }

    @Override
    public void setEnabled(boolean enabled) {
        super.setEnabled(enabled);
        if (mEdit != null) {
            mEdit.setEnabled(enabled);
        }
    }

    /**
     * 获取输入栏数据
     */
    public String getText() {
        // Trimmed, so leading and trailing spaces never count; null only when no edit was found in
        // the layout.
        return mEdit != null ? mEdit.getText().toString().trim() : null;
    }

    public void setErrorTip(String tip) {
        mErrorTipStr = tip;
    }

    public void setTip(String tip) {
        mTipStr = tip;
        mTipTxt.setText(tip);
        mTipTxt.setVisibility(View.VISIBLE);
        return;
    }

    public void hideTip() {
        mTipTxt.setVisibility(View.GONE);
    }

    private void initView(Context context, AttributeSet attrs) {
        mContext = context;
        View layout = LayoutInflater.from(context).inflate(R.layout.com_jd_robile_plugin_widget_jdr_lifepay_input, this, true);
        mInputContainer = layout.findViewById(R.id.com_jd_robile_plugin_widget_input_container);
        // Child views are looked up by tag strings from resources, so the layout must tag its
        // edit, label and tip with exactly those strings.
        mEdit = (JDREdit) layout.findViewWithTag(context.getString(R.string.com_jd_robile_plugin_widget_cp_input_edit));
        mLeftTxt = (TextView) layout.findViewWithTag(context.getString(R.string.com_jd_robile_plugin_widget_cp_input_left_txt));
        mTipTxt = (TextView) layout.findViewWithTag(context.getString(R.string.com_jd_robile_plugin_widget_cp_input_txt));

        // Without attributes all styling here is skipped, including the key label, so the label
        // stays as the layout defines it.
        if (attrs != null) {
            TypedArray a = context.obtainStyledAttributes(attrs,
                    R.styleable.com_jd_robile_plugin_widget_jdr_input);

            Drawable background = a.getDrawable(R.styleable.com_jd_robile_plugin_widget_jdr_input_background);
            if (background != null) {
                mEdit.setBackgroundDrawable(background);
            }

            String hint = a.getString(R.styleable.com_jd_robile_plugin_widget_jdr_input_hint);
            mEdit.setHint(hint);

            int textColor = a.getColor(R.styleable.com_jd_robile_plugin_widget_jdr_input_textColor, -1);
            // -1 is the default when the attribute is absent, which leaves the edit's own color in
            // place.
            if (textColor != -1)
                mEdit.setTextColor(textColor);

            boolean isTipable = a.getBoolean(R.styleable.com_jd_robile_plugin_widget_jdr_input_isTip, false);
            mEdit.setTipable(isTipable);

            int customHeight = a.getDimensionPixelSize(R.styleable.com_jd_robile_plugin_widget_jdr_input_height, 0);
            if(customHeight != 0){
                setEditHeight(customHeight);
            }

            boolean isLeftKeep = a.getBoolean(R.styleable.com_jd_robile_plugin_widget_jdr_input_keepLeft, false);
            // Read before the key text so that setKeyText below picks the matching left padding.
            mKeepLeft = isLeftKeep;

            String keyText = a.getString(R.styleable.com_jd_robile_plugin_widget_jdr_input_keyText);
            setKeyText(keyText);
            // Recycling hands the TypedArray back for reuse; it must not be read after this.
            a.recycle();
        }

        // mTextWatcher is a field initializer, which Java runs before this constructor body, so it
        // is already non-null here.
        mEdit.addTextChangedListener(mTextWatcher);
        // getTipContent runs during the base constructor, so a subclass override executes before
        // that subclass's own fields are initialized and must not read them.
        mEdit.setTipContent(getTipContent());

    }

    public void setHint(String hint) {
        mEdit.setHint(hint);
    }

    public void setMaxLength(int length) {
        if (mEdit != null && length > 0) {
            // Replaces every filter on the edit, including a length filter a subclass installed;
            // non-positive lengths are ignored.
            mEdit.setFilters(new InputFilter[]{new InputFilter.LengthFilter(length)});
        }
    }

    @Override
    public void addObserver(Observer observer) {
        mVerifyObserver = observer;
    }

    public void addTextChangedListener(TextWatcher watcher) {
        mEdit.addTextChangedListener(watcher);
    }

    public void setKeyListener(KeyListener input) {
        mEdit.setKeyListener(input);
    }

    public void setInputFilter(InputFilter[] filter) {
        mEdit.setFilters(filter);
    }

    public boolean verify() {
        // Base rule: any non-blank trimmed text passes; subclasses override this with format
        // checks.
        return !TextUtils.isEmpty(getText());

    }

    public boolean isBlank() {
        return TextUtils.isEmpty(getText());

    }

    private TextWatcher mTextWatcher = new TextWatcher() {
        @Override
        public void onTextChanged(CharSequence s, int start, int before, int count) {
        }

        @Override
        public void beforeTextChanged(CharSequence s, int start, int count, int after) {
        }

        @Override
        public void afterTextChanged(Editable s) {
            if (mVerifyObserver != null) {
                // Called after every change with null arguments, so the observer has to re-read
                // state itself rather than rely on the update payload.
                mVerifyObserver.update(null, null);
            }
        }
    };

    protected TipContent getTipContent() {
        // Null means no tip content; subclasses return icon, title and description resource ids.
        return null;
    }

    public void setParentScrollProcessor(JDREdit.ParentScrollProcessor processor) {
        mEdit.setParentScrollProcessor(processor);
    }

    public boolean isMasked() {
        String str = getText();
        // True when the text holds at least one asterisk; empty or null text gives false.
        return !TextUtils.isEmpty(str) && str.contains("*");
    };

    public void showSoftInput() {
        final JDREdit edit = getEdit();
        // Runs 400 ms later on the edit's message queue; focus is requested first, then the input
        // method is asked to show the keyboard for that edit.
        edit.postDelayed(new Runnable() {
            @Override
            public void run() {
                edit.requestFocus();
                InputMethodManager inputManager = (InputMethodManager) edit.getContext().getSystemService(Context.INPUT_METHOD_SERVICE);
                inputManager.showSoftInput(edit, 0);
            }
        }, 400);
    }

    public void showAlertTextAnim(Animation animation) {
        // Without a tip string nothing animates, even when a custom animation is passed.
        if (TextUtils.isEmpty(mTipStr))
            return;
        if (animation != null) {
            mTipTxt.setAnimation(animation);
            animation.start();
        } else {
            // shake the tip text horizontally
            float offset = getResources().getDimensionPixelOffset(R.dimen.com_jd_robile_plugin_widget_padding_middle);
            // The shake spans -offset/2 to +offset/2; for an offset of 16 that is -8 to +8 on the
            // x axis.
            TranslateAnimation tAnimation = new TranslateAnimation((-offset) / 2, offset / 2, 0, 0);
            tAnimation.setDuration(500);
            // A repeat count of 5 in REVERSE mode gives six 500 ms passes, about 3 seconds of
            // back-and-forth motion.
            tAnimation.setRepeatCount(5);
            tAnimation.setRepeatMode(Animation.REVERSE);
            tAnimation.setInterpolator(mContext, android.R.anim.accelerate_decelerate_interpolator);
            tAnimation.setAnimationListener(new Animation.AnimationListener() {
                @Override
                public void onAnimationStart(Animation animation) {
                    // The tip is visible only while it shakes and is hidden when the animation
                    // ends, even if setTip had shown it earlier.
                    mTipTxt.setVisibility(View.VISIBLE);
                }

                @Override
                public void onAnimationRepeat(Animation animation) {

                }

                @Override
                public void onAnimationEnd(Animation animation) {
                    mTipTxt.setVisibility(View.GONE);

                }
            });
            mTipTxt.setAnimation(tAnimation);
            tAnimation.start();
        }
    }

	public JDKeyboardUtil setJDKeyboard(JDKeyboardUtil.KeyMode mode)
	{
		// A null mode leaves the edit unchanged and returns null.
		if (mode != null)
		{
			return getEdit().setJDKeyboard(mode);
		}
		return null;
		
	}
}
