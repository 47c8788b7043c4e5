/*
 * Wraps a PopupWindow holding a ListView of JDRAction rows, shown as a drop-down under an anchor
 * view. setMenuList installs a fresh JDRActionAdapter. Tapping a row reports the matching list
 * entry to the registered ActionClickListener and then closes the popup. Clicks or touches on the
 * background, and the menu or back key, only close it. show clears mIsDismissing, and dismiss or
 * the first key event sets it, so keys are handled at most once per showing.
 */
package com.jd.robile.plugin.widget.title;

import android.annotation.SuppressLint;
import android.content.Context;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.WindowManager;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.PopupWindow;

import com.jd.robile.plugin.widget.R;
import com.jd.robile.plugin.widget.title.entity.JDRAction;
import com.jd.robile.plugin.widget.utils.WidgetUtil;

import java.util.List;

/**
 * action menu
 */
public class JDRActionMenu {
    private ListView listView;

    /**
     * 上下文
     */
    private Context mContext = null;
    /**
     * 菜单列表
     */
    private List<JDRAction> mMenuList = null;
    /**
     * action menu view.
     */
    private View mView;
    /**
     * action menu popup window.
     */
    private PopupWindow mPopupWindow;

    private ActionClickListener mActionClickListener = null;

    /**
     * Cleared on show; set on dismiss or by the first key event after showing, whichever key it
     * is, after which further key events are ignored.
     */
    private boolean mIsDismissing = false;

    public JDRActionMenu(Context context) {
        this.mContext = context;
        initView();
    }

    @SuppressLint("InflateParams")
    private void initView() {
        mView = LayoutInflater.from(mContext).inflate(
                R.layout.com_jd_robile_plugin_widget_jdr_title_popmenu, null);
        mView.setOnClickListener(mMenuClick);
        listView = (ListView) mView.findViewById(R.id.com_jd_robile_plugin_widget_listView);
        listView.setOnItemClickListener(mMenuItemClick);

        mPopupWindow = new PopupWindow(mView, WindowManager.LayoutParams.WRAP_CONTENT,
                WindowManager.LayoutParams.WRAP_CONTENT);
        // The width becomes 45% of the value returned by getScreenHeight, for example 1920 gives
        // 864 px; when that value is 0 the width stays WRAP_CONTENT.
        if (WidgetUtil.getScreenHeight(mContext) != 0) {
            mPopupWindow.setWidth((int) (WidgetUtil.getScreenHeight(mContext) * 0.45));
        }
        mPopupWindow
                .setAnimationStyle(R.style.com_jd_robile_plugin_widget_popuWindowAnimation);
        mPopupWindow.setFocusable(true);
        // Any touch on the root view, not only a click, closes the popup and consumes the event.
        mView.setOnTouchListener(new View.OnTouchListener() {
            @SuppressLint("ClickableViewAccessibility")
            public boolean onTouch(View v, MotionEvent event) {
                dismiss();
                return true;
            }
        });

        // The root has to be focusable in touch mode for the key listener below to receive events.
        mView.setFocusableInTouchMode(true);
        mView.setOnKeyListener(new View.OnKeyListener() {
            @Override
            public boolean onKey(View v, int keyCode, KeyEvent event) {
                if (!mIsDismissing) {
                    mIsDismissing = true;
                    if (keyCode == KeyEvent.KEYCODE_MENU) {
                        if (mPopupWindow.isShowing()) {
                            dismiss();
                        }
                    }
                    else if (keyCode == KeyEvent.KEYCODE_BACK) {
                        if (mPopupWindow.isShowing()) {
                            dismiss();
                        }
                    }
                }
                // Returning false lets the key event continue to other handlers even after the
                // popup was closed.
                return false;
            }

        });

    }

    /**
     * menu background view click listener
     */
    private View.OnClickListener mMenuClick = new View.OnClickListener() {

        @Override
        public void onClick(View v) {
            dismiss();
        }
    };
    /**
     * menu item click listener
     */
    private AdapterView.OnItemClickListener mMenuItemClick = new AdapterView.OnItemClickListener() {
        @Override
        public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
            // An exception from the listener, or an index outside the list, is swallowed so the
            // popup still closes below.
            try {
                if (mActionClickListener != null && mMenuList != null) {
                    mActionClickListener.onClick(mMenuList.get(position));
                }
            }
            catch (Exception e) {
            }
            dismiss();
        }
    };

    /**
     * get action menu view.
     */
    public View getActionMenuView() {
        return mView;
    }

    /**
     * whether the action menu is showing.
     */
    public boolean isShow() {
        // Besides reporting state, each call also sets the popup to close on outside touches.
        mPopupWindow.setOutsideTouchable(true);
        return mPopupWindow.isShowing();
    }

    /**
     * set menu list.
     */
    public void setMenuList(List<JDRAction> menuList) {
        this.mMenuList = menuList;
        if (listView != null) {
            // A new adapter is built on each call; the same list object is used by the adapter and
            // by item clicks.
            listView.setAdapter(new JDRActionAdapter(mContext, menuList));
        }
    }

    /**
     * set the listener.
     */
    public void setActionClickListener(ActionClickListener listener) {
        this.mActionClickListener = listener;
    }

    /**
     * show action menu view.
     */
    public void show(View view) {

        // A null anchor or an already showing popup makes this a no-op, so a repeated call does
        // not reopen it.
        if (view != null && mPopupWindow != null && !mPopupWindow.isShowing()) {
            mPopupWindow.setFocusable(true);
            mPopupWindow.showAsDropDown(view);
            mIsDismissing = false;
        }
    }

    /**
     * dismiss the action menu view.
     */
    public void dismiss() {
        if (mPopupWindow != null && mPopupWindow.isShowing()) {
            mPopupWindow.dismiss();
            // Focus is turned back on by the next show.
            mPopupWindow.setFocusable(false);
            mIsDismissing = true;
        }

    }

    public interface ActionClickListener {
        public void onClick(JDRAction menu);
    }
}
