/*
 * Builds a vertical table of rows from a list of item models. Callers add basic or custom items,
 * then call commit, which makes each row's view, wraps it in a shell layout with or without a
 * divider, and binds it. After commit, row i on screen matches item i in the list, so each updater
 * changes the model and rebinds the child at that index. Clicks go to one TableItemClickListener
 * with the item's id, and a clicked row is disabled for a second to absorb repeat taps. Adding or
 * removing items changes nothing on screen until commit runs again.
 */
package com.jd.robile.plugin.widget.table;

import android.content.Context;
import android.content.res.TypedArray;
import android.os.Handler;
import android.text.InputFilter;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.jd.robile.frame.bury.BuryEvent;
import com.jd.robile.frame.util.ListUtil;
import com.jd.robile.plugin.widget.R;
import com.jd.robile.plugin.widget.image.JDRImageView;

import java.util.ArrayList;
import java.util.List;

public class JDRTableView extends LinearLayout {

	private Context mContext;
	private LinearLayout mListContainer;

	private LayoutInflater mInflater;
	/**
	 * Row models in display order; after commit, a model's position here is also its child index
	 * in the container.
	 */
	private List<JDRTableViewItem> mItemList;

	/**
	 * Position of the row being built during commit; reset to 0 at its start and increased once
	 * per row.
	 */
	private int mIndexController = 0;

	/**
	 * Layout resource for a custom divider; -1 when unset, and commit uses it only when it is
	 * above 0.
	 */
	private int mDividerLineId = -1;
	private TableItemClickListener mClickListener;
	/**
	 * Maximum content length in characters; -1 means no limit.
	 */
	private int mMaxLength = -1;
	private List<BuryEvent> mBuryItems = new ArrayList<BuryEvent>();

	public interface TableItemClickListener {
		void onClick(View view, int itemId);
	}

	public JDRTableView(Context context) {
		super(context);
		initView(context);
	}

	public JDRTableView(Context context, AttributeSet attrs) {
		super(context, attrs);
		if (attrs != null) {
			TypedArray typedArray = getContext().obtainStyledAttributes(
					attrs, R.styleable.com_jd_robile_plugin_widget_JDRTableView);

			// A missing attribute leaves the -1 default, which commit treats as no custom divider.
			mDividerLineId = typedArray.getResourceId(0, -1);

			typedArray.recycle();
		}

		initView(context);
	}

	private void initView(Context context) {
		mContext = context;
		setOrientation(LinearLayout.VERTICAL);
		mItemList = new ArrayList<JDRTableViewItem>();
		mInflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		// Inflating with attachToRoot true returns the root passed in, so mListContainer is this
		// view itself and rows are added straight to it.
		mListContainer = (LinearLayout) mInflater.inflate(R.layout.com_jd_robile_plugin_widget_jdr_tableview_container, this, true);
	}

	public void addBasicItem(int itemId, String title) {
		mItemList.add(new JDRTableViewBasicItem(mContext, itemId, title));
	}

	public void addBasicItem(int itemId, String title, String summary) {
		mItemList.add(new JDRTableViewBasicItem(mContext, itemId, title, summary));
	}

	public void addBasicItem(int itemId, String title, String summary, String content) {
		mItemList.add(new JDRTableViewBasicItem(mContext, itemId, title, summary, content));
	}

	public void addBasicItem(JDRTableViewBasicItem item) {
		mItemList.add(item);
	}

	/**
	 * Only the model changes; out-of-range indexes are ignored, and the old rows stay on screen
	 * until commit.
	 */
	public void removeItem(int index) {
		if (index < mItemList.size() && index >= 0) {
			mItemList.remove(index);
		}
	}

	/**
	 * Looks up by list position, so it relies on the list and the children matching since the last
	 * commit; a custom item at that position is left unchanged.
	 */
	public void updateBasicItemContent(int index, String content) {

		if (index >= mItemList.size() || index < 0) {
			throw new NullPointerException("array out index");
		}

		JDRTableViewItem item = mItemList.get(index);

		if (item instanceof JDRTableViewBasicItem) {
			JDRTableViewBasicItem tempItem = (JDRTableViewBasicItem) item;
			tempItem.setContent(content);
			View view = mListContainer.getChildAt(index);
			setupItem(view, item, index);
		}

	}

	/**
	 * Takes an item id instead of a position; an unknown id gives -1 and so the same
	 * NullPointerException as a bad index.
	 */
	public void updateBasicItemTitle(int itemId, String title) {

		int index = findIndexByItemId(itemId);

		if (index >= mItemList.size() || index < 0) {
			throw new NullPointerException("array out index");
		}

		JDRTableViewItem item = mItemList.get(index);

		if (item instanceof JDRTableViewBasicItem) {
			JDRTableViewBasicItem tempItem = (JDRTableViewBasicItem) item;
			tempItem.setTitle(title);
			View view = mListContainer.getChildAt(index);
			setupItem(view, item, index);
		}

	}

	/**
	 * Linear scan that stops at the first match, so with duplicate ids only the earliest row is
	 * found; -1 when none matches.
	 */
	private int findIndexByItemId(int itemId) {
		int index = -1;
		for (int i = 0; i < mItemList.size(); i++) {
			if (mItemList.get(i).getItemId() == itemId) {
				index = i;
				break;
			}
		}
		return index;
	}

	public void updateBasicItemContentColor(int index, int color) {

		if (index >= mItemList.size() || index < 0) {
			throw new NullPointerException("array out index");
		}

		JDRTableViewItem item = mItemList.get(index);

		if (item instanceof JDRTableViewBasicItem) {
			JDRTableViewBasicItem tempItem = (JDRTableViewBasicItem) item;
			tempItem.setContentColor(color);
			View view = mListContainer.getChildAt(index);
			setupItem(view, item, index);
		}

	}

	/**
	 * Works for basic and custom items alike; the click handler uses it to disable a row.
	 */
	public void updateItemEnable(int index, boolean enable) {

		if (index >= mItemList.size() || index < 0) {
			throw new NullPointerException("array out index");
		}

		JDRTableViewItem item = mItemList.get(index);
		item.setEnable(enable);
		View view = mListContainer.getChildAt(index);
		setupItem(view, item, index);
	}

	public void updateItemClickableByIndex(int index, boolean clickable) {
		if (index >= mItemList.size() || index < 0) {
			throw new NullPointerException("array out index");
		}
		JDRTableViewItem item = mItemList.get(index);
		item.setClickable(clickable);
		View view = mListContainer.getChildAt(index);
		setupItem(view, item, index);
	}

	/**
	 * Only the first row with this id is updated; an unknown id does nothing instead of throwing.
	 */
	public void updateItemClickableByItemid(int itemid, boolean clickable) {
		for (int index=0; index<mItemList.size(); index++) {
			if (mItemList.get(index).getItemId() == itemid) {				
				updateItemClickableByIndex(index, clickable);
				break;
			}
		}
	}

	public void addCustomItem(JDRTableViewCustomItem customItem) {
		mItemList.add(customItem);
	}

	public void addCustomItem(int itemId, View itemView, boolean clickable) {
		JDRTableViewCustomItem customItem = new JDRTableViewCustomItem(itemId,
				itemView, clickable);
		mItemList.add(customItem);
	}

	/**
	 * Rebuilds every row from the model list; earlier rows are removed first, so an empty list
	 * leaves the table blank.
	 */
	public void commit() {

		mIndexController = 0;
		mListContainer.removeAllViews();

		int itemSize = mItemList.size();
		View tempItemView;
		// With two or more rows, every row but the last gets a divider: for three items, positions
		// 0 and 1 do and position 2 gets the plain shell.
		if (itemSize > 1) {

			for (JDRTableViewItem item : mItemList) {

				if (item instanceof JDRTableViewCustomItem) {
					tempItemView = ((JDRTableViewCustomItem) item).getView();
				} else {
					tempItemView = mInflater.inflate(R.layout.com_jd_robile_plugin_widget_jdr_tableview_basic_item, mListContainer, false);
				}
				// The inner view is made inert so touches go to the shell, which setupItem makes
				// clickable.
				tempItemView.setClickable(false);
				tempItemView.setFocusable(false);
				tempItemView.setFocusableInTouchMode(false);
				// A custom item reuses the same view on every commit, and a view can have only one
				// parent, so it is detached from its old shell first.
				ViewGroup parent = (ViewGroup) tempItemView.getParent();
				if (parent!= null) {
					parent.removeView(tempItemView);
				}
				
				ViewGroup itemShell = null;
				if (mIndexController < itemSize - 1) {
					itemShell = (ViewGroup) mInflater.inflate(R.layout.com_jd_robile_plugin_widget_jdr_tableview_item_shell_withline, mListContainer, false);
					// A custom divider replaces the built-in lined shell: a plain shell is used
					// and the divider view is appended after the row content.
					if (mDividerLineId > 0) {
						itemShell = (ViewGroup) mInflater.inflate(R.layout.com_jd_robile_plugin_widget_jdr_tableview_item_shell, mListContainer, false);
						itemShell.addView(mInflater.inflate(mDividerLineId, null));
					}
				} else {
					itemShell = (ViewGroup) mInflater.inflate(R.layout.com_jd_robile_plugin_widget_jdr_tableview_item_shell, mListContainer, false);
				}
				itemShell.addView(tempItemView, 0);

				mListContainer.addView(itemShell);

				setupItem(itemShell, item, mIndexController);

				mIndexController++;
			}
		} else if (itemSize == 1){
			JDRTableViewItem item = mItemList.get(0);

			if (item instanceof JDRTableViewCustomItem) {
				tempItemView = ((JDRTableViewCustomItem) item).getView();
			} else {
				tempItemView = mInflater.inflate(R.layout.com_jd_robile_plugin_widget_jdr_tableview_basic_item, mListContainer, false);
			}
			if (tempItemView != null) {
				tempItemView.setClickable(false);
				tempItemView.setFocusable(false);
				tempItemView.setFocusableInTouchMode(false);

				ViewGroup itemShell = (ViewGroup) mInflater.inflate(R.layout.com_jd_robile_plugin_widget_jdr_tableview_item_shell, mListContainer, false);
				ViewGroup parent = (ViewGroup) tempItemView.getParent();
				if (parent!= null) {
					parent.removeView(tempItemView);
				}
				itemShell.addView(tempItemView, 0);

				setupItem(itemShell, item, mIndexController);

				mListContainer.addView(itemShell);

			}
		}

	}

	/**
	 * Binds one row; view is the shell, so the basic row's child views are found beneath it. Each
	 * call sets a new click listener that captures this index.
	 */
	private void setupItem(View view, final JDRTableViewItem item, final int index) {

		if(view == null) {
			throw new NullPointerException("tableview item view is null");
		}
		
		view.setEnabled(item.isEnable());
		view.setClickable(item.isClickable());

		if (item instanceof JDRTableViewBasicItem) {
			JDRTableViewBasicItem tempItem = (JDRTableViewBasicItem) item;
			setupBasicItem(view, tempItem, mIndexController);
		}

		view.setClickable(item.isClickable());

		if (item.isClickable()) {
			view.setOnClickListener(new OnClickListener() {

				@Override
				public void onClick(View v) {

					// With no listener set, a click does nothing, not even disabling the row.
					if (mClickListener != null) {
						int size = mBuryItems.size();
						if (size > index) {
							BuryEvent event = mBuryItems.get(index);
							if (!TextUtils.isEmpty(event.buryName)) {

							}
						}
						// A disabled view does not deliver clicks, so a second tap within
						// DELAY_TIME is ignored until resumeItemClickable enables the row again.
						updateItemEnable(index, false);
						mClickListener.onClick(v, item.getItemId());
						resumeItemClickable(item);
					}

				}
			});
		}

	}

	public void setContentLength(int length) {
		mMaxLength = length;
	}

	/**
	 * Delay in milliseconds before a clicked row is enabled again.
	 */
	private final long DELAY_TIME = 1000;

	/**
	 * The Handler binds to the calling thread's looper, which is the UI thread when called from a
	 * click.
	 */
	private void resumeItemClickable(final JDRTableViewItem item) {
		//延迟设置可点击时长
		new Handler().postDelayed(new Runnable() {
			public void run() {
				// The click listener may have changed the list, so the row is looked up by its item.
				int index = mItemList.indexOf(item);
				if (index >= 0) {
					updateItemEnable(index, true);
				}
			}
		}, DELAY_TIME);
	}
	
	private void setupBasicItem(View view, JDRTableViewBasicItem item,
			int index) {

		// The image is shown when either a URL or a non-zero resource id is set; otherwise it
		// keeps the visibility the layout gives it.
		if (!TextUtils.isEmpty(item.imageUrl) || item.imageResource != 0) {

			((JDRImageView) view.findViewById(R.id.com_jd_robile_plugin_widget_image)).setImageUrl(item.imageUrl, item.imageResource);
			((JDRImageView) view.findViewById(R.id.com_jd_robile_plugin_widget_image)).setVisibility(View.VISIBLE);
		}

		// An empty or null subtitle hides its view entirely, so it takes no space.
		if ((!TextUtils.isEmpty(item.getSubtitle()))) {

			((TextView) view.findViewById(R.id.com_jd_robile_plugin_widget_subtitle)).setText(item.getSubtitle());
			((TextView) view.findViewById(R.id.com_jd_robile_plugin_widget_subtitle)).setVisibility(View.VISIBLE);
			((TextView) view.findViewById(R.id.com_jd_robile_plugin_widget_subtitle)).setTextColor(item.getSubtitleColor());

		} else {
			((TextView) view.findViewById(R.id.com_jd_robile_plugin_widget_subtitle)).setVisibility(View.GONE);
		}

		((TextView) view.findViewById(R.id.com_jd_robile_plugin_widget_title)).setText(item.getTitle());
		((TextView) view.findViewById(R.id.com_jd_robile_plugin_widget_title)).setTextColor(item.getTitleColor());

		if (!TextUtils.isEmpty(item.getContent())) {

			TextView textview = ((TextView) view.findViewById(R.id.com_jd_robile_plugin_widget_content));

			// TextView applies its filters in setText, so 15 characters with mMaxLength 10 are cut
			// to the first 10.
			if (mMaxLength != -1) {
				textview.setFilters(new InputFilter[] { new InputFilter.LengthFilter(mMaxLength) });
				textview.setEllipsize(TextUtils.TruncateAt.END);
			}
			textview.setText(item.getContent());
			textview.setVisibility(View.VISIBLE);
			textview.setTextColor(item.getContentColor());

		}

		ImageView arrowImg = ((ImageView) view
				.findViewById(R.id.com_jd_robile_plugin_widget_chevron));

		if (item.isClickable()) {
			arrowImg.setVisibility(View.VISIBLE);
		} else {
			arrowImg.setVisibility(View.GONE);
		}

	}

	public int getItemCount() {
		return mItemList.size();
	}

	/**
	 * Empties both the model list and the shown rows, so no commit is needed afterwards.
	 */
	public void clear() {
		mItemList.clear();
		mListContainer.removeAllViews();
	}

	public JDRTableViewItem getItemByIndex(int index) {
		if (index >= mItemList.size() || index < 0) {
			throw new NullPointerException("array out index");
		}

		return mItemList.get(index);
	}

	public JDRTableViewItem getItemById(int id) {
		for(JDRTableViewItem item : mItemList) {
			if (item.getItemId()== id) {
				return item;
			}
		}
		return null;
	}

	/**
	 * Returns the row container instead of the topmost view of the hierarchy.
	 */
	@Override
	public ViewGroup getRootView() {
		return mListContainer;
	}

	public void setItemClickListener(TableItemClickListener clickListener) {
		mClickListener = clickListener;
	}

	/**
	 * Replaces earlier events with the given ones; a click looks an event up by its row's
	 * position.
	 */
	public void setBuryItems(List<BuryEvent> buryItems) {
		if (!ListUtil.isEmpty(mBuryItems)) {
			mBuryItems.clear();
		}
		mBuryItems.addAll(buryItems);
	}

}
