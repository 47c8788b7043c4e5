/*
 * Turns a bound TextView into a toggle that drops a full-screen, dimmed PopupWindow holding a grid
 * of Menu entries below it. Clicking the title shows or closes the window, and picking a grid item
 * marks it in PopMenuAdapter, notifies OnSelectListener, then closes. Closing has two stages:
 * startMenuCloseAnimation slides the content up and posts a delayed MENU_CLOSE_ANIM message, whose
 * handler dismisses the window; mOnMenuDismiss then re-enables clicks and restores the down arrow.
 * setMenuList must run before getSelectedMenu or setSelectedMenu, which read the adapter and list
 * it installs.
 */
package com.jd.robile.plugin.widget.menu;

import android.annotation.SuppressLint;
import android.content.Context;
import android.graphics.drawable.ColorDrawable;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.TranslateAnimation;
import android.widget.AdapterView;
import android.widget.GridView;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.jd.robile.plugin.widget.R;

import java.util.List;

/**
 * 类似 Tab的功能类，以弹出菜单的方式切换选项
 *
 */
public class PopMenu {
	/**
	 * Serves as both the slide duration and the delay before the real dismiss, so the window
	 * disappears just as the slide-out ends.
	 */
	private int menuOpenMillis = 400; // 菜单打开效果动画时间
	/**
	 * Message codes for myHandler; MENU_CLOSE_ANIM is the delayed message that actually dismisses
	 * the window.
	 */
	private final int MENU_OPEN_ANIM = 1; // 菜单打开效果动画
	private final int MENU_CLOSE_ANIM = 2; // 菜单关闭效果动画
	private Context mContext = null;
	private TextView mTitleTxt = null;// 标题
	/**
	 * Root of the popup layout; clicks on it close the menu through mMenuClick.
	 */
	private View view = null;
	private PopupWindow popupWindow;
	private GridView mGridView;
	private List<Menu> mMenuList = null;

	/**
	 * The part that slides in and out; its current height sets the slide distance.
	 */
	private View mPopContentView = null;// 点击弹出框的主要内容

	private OnSelectListener mSelectedListener = null;

	public PopMenu(Context context) {
		mContext = context;
		initView();
	}

	/**
	 * 填充view
	 */
	@SuppressLint("InflateParams")
	private void initView() {
		view = LayoutInflater.from(mContext)
				.inflate(R.layout.com_jd_robile_plugin_widget_jdr_popmenu_grid, null);

		mPopContentView = view.findViewById(R.id.com_jd_robile_plugin_widget_popup_content);

		// Clicks that reach the root view, outside the grid, close the menu.
		view.setOnClickListener(mMenuClick);
		mGridView = (GridView) view.findViewById(R.id.com_jd_robile_plugin_widget_listView);

		mGridView.setOnItemClickListener(mMenuItemClick);
		// The window fills the space below the anchor, and the half-transparent black background
		// dims whatever lies under it.
		popupWindow = new PopupWindow(view, ViewGroup.LayoutParams.MATCH_PARENT,
				ViewGroup.LayoutParams.MATCH_PARENT);
		popupWindow.setFocusable(true);
		popupWindow.setAnimationStyle(R.style.com_jd_robile_plugin_widget_popuWindowAnimation);
		popupWindow.setBackgroundDrawable(new ColorDrawable(0x7F000000));
		popupWindow.setOnDismissListener(mOnMenuDismiss);
	}

	/**
	 * 设置列表内容
	 * 
	 * @param menuList
	 *            列表内容
	 */
	public void setMenuList(List<Menu> menuList) {
		// The list is kept for setSelectedMenu and for bindView's default title. A fresh adapter
		// renumbers each Menu.id and starts with the first row marked.
		mMenuList = menuList;
		if (mGridView != null) {
			mGridView.setAdapter(new PopMenuAdapter(mContext, menuList));
		}
	}

	/**
	 * 为指定的textview 填充view
	 * 
	 * @param view
	 *            当前textview所属的类中的对象
	 */
	public void bindView(TextView view) {
		// A null view is ignored, so any earlier binding stays in place.
		if (view != null) {
			mTitleTxt = view; // 存储当前textview的对象
			mTitleTxt.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					if (popupWindow != null) {
						if (popupWindow.isShowing()) {
							dismiss();
						} else {
							show(); // 展示菜单列表
						}
					}
				}
			});

			// 如果没有显示标题 则设置默认标题为第一个
			if (mMenuList != null && !mMenuList.isEmpty()
					&& TextUtils.isEmpty(mTitleTxt.getText())) {
				// The first title is used only when the view is empty, so setMenuList has to run
				// before bindView for this default to apply.
				mTitleTxt.setText(mMenuList.get(0).title); // 设置默认标题为第一个

			}

			// The down arrow marks the closed state; show swaps in the up arrow and mOnMenuDismiss
			// puts the down arrow back.
			mTitleTxt.setCompoundDrawablesWithIntrinsicBounds(
					null,
					null,
					mContext.getResources()
							.getDrawable(
									R.drawable.com_jd_robile_plugin_widget_records_menu_down),
					null);

			mTitleTxt
					.setCompoundDrawablePadding(mContext
							.getResources()
							.getDimensionPixelOffset(
									R.dimen.com_jd_robile_plugin_widget_padding_small));
		}
	}

	/**
	 * 将指定的view从类中清空
	 */
	public void unbindView() {
		// This does not close an open window; mOnMenuDismiss checks for the missing title view
		// when that window later closes.
		if (mTitleTxt != null) {
			mTitleTxt.setCompoundDrawablesWithIntrinsicBounds(null, null, null,
					null);

			mTitleTxt.setOnClickListener(null);
			mTitleTxt = null;
		}
	}

	public void setSelectedListener(OnSelectListener listener) {
		mSelectedListener = listener;
	}

	/**
	 * 
	 * LISTview中的监听事件
	 */
	private AdapterView.OnItemClickListener mMenuItemClick = new AdapterView.OnItemClickListener() {
		@Override
		public void onItemClick(AdapterView<?> parent, View view,
				int position, long id) {
			// Grid taps take the same path as a programmatic selection.
			setSelectedMenu(position);
		}
	};

	/**
	 * 获取当前被选中的Menu
	 * 
	 * @return
	 */
	public Menu getSelectedMenu() {
		// The adapter is cast without a check, so setMenuList must have run. Before any choice
		// selectedId is 0, so the first entry is returned.
		PopMenuAdapter adapter = (PopMenuAdapter) mGridView
				.getAdapter();

		adapter.notifyDataSetChanged();

		return adapter.getItem(adapter.selectedId);
	}

	/**
	 * 设置指定被选中的menu
	 * 
	 * @param position
	 *            被选中的index
	 */
	public void setSelectedMenu(int position) {
		// position must be a valid index, because List.get throws otherwise. A null entry or one
		// with an empty title is neither marked nor reported, but the menu still closes.
		Menu menu = mMenuList.get(position);
		// 当前点击的菜单
		if (menu != null && !TextUtils.isEmpty(menu.title)) {
			if (mGridView != null) {
				PopMenuAdapter adapter = (PopMenuAdapter) mGridView
						.getAdapter();
				// 标记选中项
				adapter.setSelected(position);
			}
			if (mSelectedListener != null) {
				mSelectedListener.onSelected(position, menu);
			}
		}
		// Disabling the grid and root view blocks a second pick during the close slide;
		// mOnMenuDismiss enables them again.
		setItemClickable(false); // 设置菜单不可点击
		dismiss(); // 选择完毕之后隐藏菜单

	}

	/**
	 * 弹出戴窗口
	 */
	public void show() {
		// Nothing is shown until bindView has supplied an anchor.
		if (mTitleTxt != null && popupWindow != null) {
			// A close still pending from the last dismiss would shut the menu just reopened.
			myHandler.removeMessages(MENU_CLOSE_ANIM);
			mTitleTxt.setCompoundDrawablesWithIntrinsicBounds(null, null,
					mContext.getResources().getDrawable(
							R.drawable.com_jd_robile_plugin_widget_records_menu_up), null);
			popupWindow.showAsDropDown(mTitleTxt); // 显示列表
			setItemClickable(true); // 设置菜单可点击
			// The open slide is posted through myHandler, so it starts on a later message-loop
			// pass rather than inside show().
			myHandler.sendEmptyMessage(MENU_OPEN_ANIM); // 菜单打开的动画
		}
	}

	/**
	 * 取消弹出款
	 */
	public void dismiss() {
		if (popupWindow != null) {
			// The window is not closed here; it closes when the delayed MENU_CLOSE_ANIM message is
			// handled.
			startMenuCloseAnimation(); // 菜单关闭动画
		}
	}

	/**
	 * 设置可否点击
	 * 
	 * @param enable
	 *            true 点击有效 否则无效
	 */
	private void setItemClickable(boolean enable) {
		// Both views are toggled together so that neither item taps nor outside clicks act while
		// the menu is closing.
		if (mGridView != null) {
			mGridView.setEnabled(enable);
		}

		if (view != null) { // 整个的view
			view.setEnabled(enable);
		}
	}

	private View.OnClickListener mMenuClick = new View.OnClickListener() {
		@Override
		public void onClick(View v) {
			dismiss(); // 点击菜单的任意处都会关闭菜单
		}
	};

	public interface OnSelectListener {
		public void onSelected(int position, Menu menu);
	}

	/**
	 * handle 主要用于处理各种动画的执行
	 */
	private Handler myHandler = new Handler() {
		// The no-argument Handler constructor binds to the Looper of the thread that created this
		// PopMenu, so animations and the dismiss run on that thread.
		public void handleMessage(Message m) {
			if (m == null) {
				return;
			}
			super.handleMessage(m);
			switch (m.what) {
			case MENU_OPEN_ANIM: // 菜单的打开动画
				startMenuOpenAnimation();
				break;

			case MENU_CLOSE_ANIM: // 关闭动画结束后隐藏弹出框
				if (popupWindow != null) {
					popupWindow.dismiss();
				}

			default:
				break;
			}
		}
	};

	/**
	 * 菜单关闭事件
	 */
	private PopupWindow.OnDismissListener mOnMenuDismiss = new PopupWindow.OnDismissListener() {
		@Override
		public void onDismiss() {
			// This runs on every dismissal, so clicks are always enabled again for the next
			// opening.
			setItemClickable(true); // 菜单相关项都可以点击
			// The title view is gone if unbindView ran while the window was open.
			if (mTitleTxt == null) {
				return;
			}
			mTitleTxt.setCompoundDrawablesWithIntrinsicBounds(
					null,
					null,
					mContext.getResources()
							.getDrawable(
									R.drawable.com_jd_robile_plugin_widget_records_menu_down),
					null);
		}
	};

	/**
	 * 打开弹出层动画
	 */
	private void startMenuOpenAnimation() {
		// 菜单从顶部上方滑入到原位置
		TranslateAnimation myMenuOpen = new TranslateAnimation(0.0f, 0.0f,
				-(mPopContentView.getHeight() + 1), 0.0f);
		// The slide starts height+1 px above its place; for example, content 300 px tall starts at
		// -301 and moves to 0 over menuOpenMillis.
		myMenuOpen.setDuration(menuOpenMillis);
		mPopContentView.startAnimation(myMenuOpen);
	}

	/**
	 * 关闭弹出层动画
	 */
	private void startMenuCloseAnimation() {
		// 菜单从原位置向上滑出
		TranslateAnimation myMenuClose = new TranslateAnimation(0.0f, 0.0f,
				0.0f, -(mPopContentView.getHeight() + 1));
		myMenuClose.setDuration(menuOpenMillis);
		mPopContentView.startAnimation(myMenuClose);
		// The close message fires when the slide ends; show() removes it if the menu is reopened
		// before then.
		myHandler.sendEmptyMessageDelayed(MENU_CLOSE_ANIM, menuOpenMillis);
	}
}
