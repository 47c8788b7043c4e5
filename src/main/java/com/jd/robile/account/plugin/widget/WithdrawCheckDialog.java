/*
 * A dialog that collects a password in a JDRMobilePwdInput using a custom numeric keyboard. The
 * constructor only stores the activity, the data and the callback. initLayout looks up the views,
 * binds the keyboard and the loading view, and then calls updateView to show the input and link it
 * to the confirm button. show and cancel each run an animation on mView and register or unregister
 * with the event bus. The shared WithdrawCheckData.canBack flag is false while an animation plays
 * and true when it ends, and onBackPressed ignores presses while the flag is false. The data
 * object is written to and read back from the instance-state Bundle.
 */
package com.jd.robile.account.plugin.widget;

import android.content.Context;
import android.graphics.Point;
import android.os.Bundle;
import android.view.Display;
import android.view.View;
import android.view.WindowManager;
import android.widget.ScrollView;
import android.widget.TextView;

import com.jd.robile.account.plugin.R;
import com.jd.robile.account.plugin.core.common.CommonActivity;
import com.jd.robile.plugin.widget.keyboard.JDKeyboardAnimUtils;
import com.jd.robile.frame.util.EventBusUtil;
import com.jd.robile.plugin.widget.button.JDRButton;
import com.jd.robile.plugin.widget.dialog.JDRCustomDialog;
import com.jd.robile.plugin.widget.input.JDRMobilePwdInput;
import com.jd.robile.plugin.widget.keyboard.JDKeyBoardView;
import com.jd.robile.plugin.widget.keyboard.JDKeyboardUtil;
import com.jd.robile.plugin.widget.netloading.JDRAnimLoadingView;
import com.jd.robile.plugin.widget.title.JDRTitleBar;

import java.io.Serializable;

/**
 * 校验框
 */
public class WithdrawCheckDialog extends JDRCustomDialog {

    /**
     * The Bundle key under which onSaveInstanceState stores mWithdrawData and
     * onRestoreInstanceState reads it back.
     */
    private static final String WITHDRAW_CHECK_DATA = "withdraw_check_data";
    private final int CHECK_MODE_OTHER = 1;
    private int mCurCheckMode = CHECK_MODE_OTHER;
    private Context mContext;
    private CommonActivity mActivity;
    private JDRTitleBar mTitleBar;
    /**
     * This must not be null, because the animation callbacks, tipWithdrawSucess and onBackPressed
     * all dereference it. Its canBack field is written by the animation callbacks and read by
     * onBackPressed.
     */
    private WithdrawCheckData mWithdrawData;
    private JDRButton mWithdrawButton;
    private ScrollView mInputView;
    private JDRAnimLoadingView mLoadingView;
    private OnSuccess mOnSuccess;
    private JDRMobilePwdInput mMobilePwdInput = null;
    private JDKeyboardUtil mKeyboardUtil;
    private View mView = null;
    private TextView mForgetPwdView;

    /**
     * Instantiates the withdraw dialog.
     *
     * @param activity the context      上下文
     * @param data    the data         数据
     * @param success the success      成功回调
     */
    public WithdrawCheckDialog(CommonActivity activity, WithdrawCheckData data, OnSuccess success) {
        // The dialog is built on the activity's context. Only fields are stored here; views are
        // looked up later in initLayout.
        super(activity.getContext());
        this.mContext = activity.getContext();
        this.mActivity = activity;
        this.mWithdrawData = data;
        this.mOnSuccess = success;
    }

    /*
     * 布局
     */
    @Override
    protected int getLayoutId() {
        return R.layout.withdraw_check_activity;
    }

    /*
     *
     * 初始化布局
     */
    @Override
    protected void initLayout() {
        // 主页面
        mView = findViewById(R.id.layout_withdraw_check_layout);

        // 标题栏
        mTitleBar = (JDRTitleBar) findViewById(R.id.bar_title);
        // An empty URL with a fallback drawable shows the back icon. Clicks go through
        // onBackPressed, so the canBack gate applies to the title arrow as well.
        mTitleBar.getTitleLeftImg().setImageUrl("", R.drawable.icon_back);
        mTitleBar.getTitleLeftImg().setVisibility(View.VISIBLE);
        mTitleBar.getTitleLeftImg().setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onBackPressed();
            }
        });

        // 提交按钮
        mWithdrawButton = (JDRButton) findViewById(R.id.btn_pay);
        mWithdrawButton.setText(mContext.getString(R.string.ok));
        mWithdrawButton.setOnClickListener(mPayClick);

        // 输入框
        mMobilePwdInput = (JDRMobilePwdInput)findViewById(R.id.input_mobile_paypwd);
        // Masks the characters as they are entered.
        mMobilePwdInput.setPassword(true);

        // 软键盘
        JDKeyBoardView securityKeyBordView = (JDKeyBoardView) mView.findViewById(R.id.security_layout_view);
        // The helper is tied to this dialog and to the keyboard view inside mView. The password
        // input is registered for numeric keys.
        mKeyboardUtil = new JDKeyboardUtil(this,securityKeyBordView);
        mKeyboardUtil.registerEditText(mMobilePwdInput, JDKeyboardUtil.KeyMode.MODE_NUM);

        mForgetPwdView = (TextView)findViewById(R.id.forget_password);
        mInputView = (ScrollView) mView.findViewById(R.id.layout_input);
        mLoadingView = (JDRAnimLoadingView) mView.findViewById(R.id.check_netloading_view);
        WindowManager wm = (WindowManager) mContext.getSystemService(Context.WINDOW_SERVICE);
        Display display = wm.getDefaultDisplay();
        // 加载动画宽度取屏幕宽度的五分之一
        Point p=new Point();
        display.getSize(p);
        // For example, a display 1080 pixels wide gives a 216-pixel loading animation; integer
        // division drops any remainder.
        int width=p.x/5;
        mLoadingView.bindToInputView(mInputView,width, JDRAnimLoadingView.DEFAUTL_COLOR);
        // 界面改变
        updateView();
    }

    @Override
    public void show() {
        super.show();
        // Registration follows super.show(). cancel unregisters before its closing animation
        // starts, so no events arrive while the dialog closes.
        EventBusUtil.register(this);
        JDKeyboardAnimUtils.startAnim(getContext(), mView,
                R.anim.push_bottom_in, android.R.anim.accelerate_decelerate_interpolator,
                new JDKeyboardAnimUtils.AnimationCallback() {
                    @Override
                    public void onAnimationStart() {
                        // While the opening animation runs, onBackPressed ignores presses.
                        mWithdrawData.canBack = false;
                    }

                    @Override
                    public void onAnimationRepeat() {
                    }

                    @Override
                    public void onAnimationEnd() {
                        mWithdrawData.canBack = true;
                    }
                });
    }

    @Override
    public void cancel() {
        // The slide-out animation runs on mView first; the dialog is cancelled on the superclass
        // when the animation ends.
        EventBusUtil.unregister(this);
        JDKeyboardAnimUtils.startAnim(getContext(), mView,
                R.anim.push_bottom_out, android.R.anim.accelerate_decelerate_interpolator,
                new JDKeyboardAnimUtils.AnimationCallback() {
                    @Override
                    public void onAnimationStart() {
                        mWithdrawData.canBack = false;
                    }

                    @Override
                    public void onAnimationRepeat() {}

                    @Override
                    public void onAnimationEnd() {
                        // canBack is restored before the real dismissal. This calls the superclass
                        // directly, because this class's cancel would start the closing animation
                        // again.
                        mWithdrawData.canBack = true;
                        WithdrawCheckDialog.super.cancel();
                    }
                });
    }


    /*
     * 更新视图
     */
    private void updateView() {
        mForgetPwdView.setVisibility(View.VISIBLE);// 忘记密码
        mWithdrawButton.setText(mActivity.getString(R.string.ok));
        mTitleBar.getTitleTxt().setText(
                mActivity.getString(R.string.counter_mobile_paypwd_check));
        mMobilePwdInput.setVisibility(View.VISIBLE);
        mMobilePwdInput.requestFocus();
        // The button now tracks the input's verification. When the input is its only verifier, the
        // button is hidden and switched to auto-perform-click instead of waiting for a visible
        // tap.
        mWithdrawButton.observer(mMobilePwdInput);
        if (mWithdrawButton.getVerifiersSize() == 1) {
            mWithdrawButton.setVisibility(View.GONE);
            mWithdrawButton.setAutoPerformClick(true);
        }
        mForgetPwdView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
            }
        });
    }

    /**
     * This is created by a field initializer, so it already exists when initLayout assigns it to
     * the button.
     */
    private View.OnClickListener mPayClick = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            withdraw();
        }
    };

    /**
     * 切换付款方式,使用其他支付方式界面
     */
    private void toUseOtherCheck() {
        mCurCheckMode = CHECK_MODE_OTHER;
        updateView();
    }

    private void redeem(String mobilePayPwd) {

    }

    private void withdraw() {
        String.valueOf(mMobilePwdInput.getText());
    }

    /**
     * canBack is cleared before cancel; the closing animation sets it back to true when it ends.
     * The callback is invoked right after the animation starts, not after the dialog is gone.
     */
    private void tipWithdrawSucess(Serializable obj) {
        mWithdrawData.canBack = false;
        cancel();
        if (mOnSuccess != null) {
            mOnSuccess.onSuccess(obj);
        }
    }

    /**
     * Presses are swallowed while canBack is false, as happens during either animation.
     */
    @Override
    public void onBackPressed() {
        if (mWithdrawData.canBack) {
            super.onBackPressed();
        }
    }

    /**
     * The result callback. The constructor accepts null, and tipWithdrawSucess checks for it
     * before calling.
     */
    public interface OnSuccess {
        void onSuccess(Serializable obj);
    }

    @Override
    public Bundle onSaveInstanceState() {
        Bundle extras = super.onSaveInstanceState();
        // The data object is stored under WITHDRAW_CHECK_DATA so its canBack value can be restored
        // later.
        extras.putSerializable(WITHDRAW_CHECK_DATA, mWithdrawData);
        return extras;
    }

    @Override
    public void onRestoreInstanceState(Bundle savedInstanceState) {
        super.onRestoreInstanceState(savedInstanceState);
        // Replaces mWithdrawData with the object stored under the key. Later canBack writes and
        // reads use this object.
        mWithdrawData = (WithdrawCheckData) savedInstanceState
                .getSerializable(WITHDRAW_CHECK_DATA);

    }
}
