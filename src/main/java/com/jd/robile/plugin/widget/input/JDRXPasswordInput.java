/*
 * A password field on JDRXInput that masks text by default, blocks long-press, and sets its own
 * background and label. It can show an eye icon that toggles between masked and plain text. The
 * icon comes from a RightIconLoader installed by showEye; setPasswordShow reads it back through
 * getRightIconLoader, so no icon is drawn until showEye is called. verify delegates to
 * CheckUtil.isPassword, with a stricter mode turned on by setHighLevelCheck. Both the show flag
 * and the strict flag are kept across state save and restore through SavedState.
 */
package com.jd.robile.plugin.widget.input;

import android.annotation.SuppressLint;
import android.content.Context;
import android.graphics.drawable.Drawable;
import android.os.Parcel;
import android.os.Parcelable;
import android.text.TextUtils;
import android.text.method.HideReturnsTransformationMethod;
import android.text.method.PasswordTransformationMethod;
import android.util.AttributeSet;
import android.view.View;

import com.jd.robile.frame.util.CheckUtil;
import com.jd.robile.plugin.widget.R;
import com.jd.robile.plugin.widget.edit.JDREdit;
import com.jd.robile.plugin.widget.toast.JDRToast;

public class JDRXPasswordInput extends JDRXInput {

    private Context mContext;
    /**
     * Field initializers run after the base constructor returns, so this is false by the time
     * initView reads it.
     */
    private boolean mIsShow = false;
    private boolean mIsHighLevelCheck = false;
    private Drawable mHideIcon = null;
    private Drawable mShowIcon = null;

    public JDRXPasswordInput(Context context) {
        super(context);
        initView(context);
    }

    public JDRXPasswordInput(Context context, AttributeSet attrs) {
        super(context, attrs);
        initView(context);
    }

    @SuppressLint("NewApi")
    protected void initView(Context context) {
        mContext = context;

        if (!hasKeyText()) {
            setKeyText(context.getString(R.string.com_jd_robile_plugin_widget_password));
        }
        mEdit.setId(R.id.com_jd_robile_plugin_widget_jdr_input_pwd);
        // Turning off long click on the edit blocks the copy/paste menu for the password.
        mEdit.setLongClickable(false);
        // Applies the masked transformation; no loader is installed yet, so no icon appears.
        setPasswordShow(mIsShow);
        setBackgroundResource(R.drawable.com_jd_robile_plugin_widget_pwd_input_bg);

    }


    public void showEye() {
        setRightIconLoader(mRightIconProcessor);
    }

    public void setHighLevelCheck() {
        mIsHighLevelCheck = true;
    }

    private JDREdit.RightIconLoader mRightIconProcessor = new JDREdit.RightIconLoader() {

        @Override
        public Drawable getRightIcon() {
            // A disabled input shows no icon; each drawable is loaded once and then cached.
            if (isEnabled()) {
                if (!mIsShow) {
                    if (mHideIcon == null) {
                        mHideIcon = getResources().getDrawable(R.drawable.com_jd_robile_plugin_widget_password_icon_hide);
                    }
                    return mHideIcon;
                } else {
                    if (mShowIcon == null) {
                        mShowIcon = getResources().getDrawable(R.drawable.com_jd_robile_plugin_widget_password_icon_show);
                    }
                    return mShowIcon;
                }
            } else {
                return null;
            }
        }

        @Override
        public void onRightIconTouched() {
            // Toggling goes through setPasswordShow so the transformation, the flag and the icon
            // change together.
            setPasswordShow(!mIsShow);
        }
    };

    public void setPasswordShow(boolean isShow) {
        if (isShow) {
            mEdit.setTransformationMethod(HideReturnsTransformationMethod.getInstance());
        } else {
            mEdit.setTransformationMethod(PasswordTransformationMethod.getInstance());
        }
        mIsShow = isShow;
        Drawable icon = null;
        // The icon is read after mIsShow is updated, so it matches the new mode.
        if (getRightIconLoader() != null) {
            icon = getRightIconLoader().getRightIcon();
        }
        mEdit.setCompoundDrawablesWithIntrinsicBounds(null, null, icon, null);
        // Moves the cursor to the end of the trimmed text.
        mEdit.setSelection(getText().length());
    }

    public boolean verify() {
        if (CheckUtil
                .isPassword(getText(), mIsHighLevelCheck)) {
            return true;
        }
        onVerifyFail();
        // An error tip set by the caller takes precedence over the default password message.
        String toastStr = !TextUtils.isEmpty(mErrorTipStr)
                ? mErrorTipStr
                : mContext.getString(R.string.com_jd_robile_plugin_widget_tip_format_error_password);
        JDRToast.makeText(mContext, toastStr).show();

        return false;
    }

    public static class SavedState extends View.BaseSavedState {
        /**
         * Booleans are stored as the ints 1 and 0.
         */
        int mIsShow;
        int mIsStrict;

        SavedState(Parcelable superState) {
            super(superState);
        }

        @Override
        public void writeToParcel(Parcel out, int flags) {
            super.writeToParcel(out, flags);
            // The write order must match the read order in the Parcel constructor below.
            out.writeInt(mIsShow);
            out.writeInt(mIsStrict);
        }

        /**
         * Parcelable requires this static CREATOR to rebuild the state from a Parcel.
         */
        public static final Parcelable.Creator<SavedState> CREATOR
                = new Parcelable.Creator<SavedState>() {
            public SavedState createFromParcel(Parcel in) {
                return new SavedState(in);
            }

            public SavedState[] newArray(int size) {
                return new SavedState[size];
            }
        };

        private SavedState(Parcel in) {
            super(in);
            mIsShow = in.readInt();
            mIsStrict = in.readInt();
        }
    }

    @Override
    public Parcelable onSaveInstanceState() {
        Parcelable superState = super.onSaveInstanceState();
        SavedState ss = new SavedState(superState);

        ss.mIsShow = (mIsShow ? 1 : 0);
        ss.mIsStrict = (mIsHighLevelCheck ? 1 : 0);

        return ss;
    }

    @Override
    public void onRestoreInstanceState(Parcelable state) {

        if (!(state instanceof SavedState)) {
            // State of another type goes to the parent unchanged, and both flags keep their
            // current values.
            super.onRestoreInstanceState(state);
            return;
        }

        SavedState ss = (SavedState) state;
        super.onRestoreInstanceState(ss.getSuperState());

        // Applies the restored mode, so the transformation and icon match the flag.
        setPasswordShow(ss.mIsShow == 1);

        // A restored strict flag applies even if setHighLevelCheck was never called on the new
        // instance.
        mIsHighLevelCheck = ss.mIsStrict == 1;
    }
}
