package com.jd.robile.plugin.widget.button;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.Button;

import com.jd.robile.plugin.widget.Verifiable;

import java.util.ArrayList;
import java.util.List;
import java.util.Observable;
import java.util.Observer;

/**
 * 绑定校验项的按钮：所有校验项都有输入时可用，点击时先逐项校验，全部通过才执行点击事件
 */
public class JDRButton extends Button {

    /**
     * 观察的校验项
     */
    private List<Verifiable> mVerifiers = new ArrayList<Verifiable>();
    /**
     * 使用者设置的点击监听
     */
    private OnClickListener mClickListener = null;
    /**
     * 校验项都有输入时是否自动点击
     */
    private boolean mAutoPerformClick = false;

    public JDRButton(Context context) {
        super(context);
    }

    public JDRButton(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public JDRButton(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    /**
     * Each verifiable calls this after every edit; the enabled state is worked out again each
     * time.
     */
    private Observer mVerifyObserver = new Observer() {
        @Override
        public void update(Observable observable, Object data) {
            updateState();
        }
    };

    /**
     * The button's own listener: every observed field is verified (each one shows its own error
     * tip), and the caller's listener runs only when all of them pass.
     */
    private OnClickListener mVerifyClick = new OnClickListener() {
        @Override
        public void onClick(View v) {
            if (!verifyAll()) {
                return;
            }
            if (mClickListener != null) {
                mClickListener.onClick(v);
            }
        }
    };

    /**
     * 观察校验项，按钮的可用状态随校验项的输入变化
     */
    public void observer(Verifiable verifiable) {
        if (verifiable == null) {
            return;
        }
        // A field observed twice stays in the list once; Observable also ignores a duplicate
        // observer.
        if (!mVerifiers.contains(verifiable)) {
            mVerifiers.add(verifiable);
        }
        verifiable.addObserver(mVerifyObserver);
        // Fields may already hold text when they are bound, so the state is worked out at once.
        updateState();
    }

    /**
     * 观察的校验项个数
     */
    public int getVerifiersSize() {
        return mVerifiers.size();
    }

    /**
     * 设置校验项都有输入时是否自动点击
     */
    public void setAutoPerformClick(boolean autoPerformClick) {
        mAutoPerformClick = autoPerformClick;
    }

    @Override
    public void setOnClickListener(OnClickListener listener) {
        mClickListener = listener;
        // The caller's listener is kept aside and the view gets the verifying wrapper. Until a
        // non-null listener is set, clicks skip verifyAll.
        super.setOnClickListener(listener == null ? null : mVerifyClick);
    }

    /**
     * Enabled only while no observed field is blank. Blankness is used rather than verify(),
     * since verify() shows error tips. With no observed field the enabled state is left to the
     * caller.
     */
    private void updateState() {
        if (mVerifiers.isEmpty()) {
            return;
        }
        boolean enabled = true;
        for (Verifiable verifiable : mVerifiers) {
            if (verifiable.isBlank()) {
                enabled = false;
                break;
            }
        }
        // The old state is read first, so the auto click fires only on the change to enabled and
        // not on every edit.
        boolean wasEnabled = isEnabled();
        setEnabled(enabled);
        // Clicks itself once, when the fields become complete.
        if (enabled && !wasEnabled && mAutoPerformClick) {
            // performClick goes through the view's listener, so the fields are still verified
            // before the caller's listener runs.
            performClick();
        }
    }

    /**
     * Fields are checked in the order they were first observed.
     */
    private boolean verifyAll() {
        // Stops at the first field that fails, so later fields are not verified on this click.
        for (Verifiable verifiable : mVerifiers) {
            if (!verifiable.verify()) {
                return false;
            }
        }
        return true;
    }
}
