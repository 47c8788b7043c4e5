package com.jd.robile.account.plugin.widget;

import android.content.Context;
import android.util.SparseArray;
import android.view.View;
import android.widget.BaseAdapter;

import java.util.List;

/**
 * Adapter over a list of items; subclasses only build the row views.
 */
public abstract class CommonBaseAdapter<T> extends BaseAdapter {

	protected Context mContext;
	private List<T> mData = null;

	public CommonBaseAdapter(Context context) {
		mContext = context;
	}

	/**
	 * Replaces the items and refreshes the list.
	 */
	public void setData(List<T> data) {
		// The list is held, not copied. Later changes to it show only after notifyDataSetChanged.
		mData = data;
		notifyDataSetChanged();
	}

	@Override
	public int getCount() {
		return mData == null ? 0 : mData.size();
	}

	/**
	 * Returns null when the position is outside the data.
	 */
	@Override
	public T getItem(int position) {
		if (mData == null || position < 0 || position >= mData.size()) {
			return null;
		}
		return mData.get(position);
	}

	@Override
	public long getItemId(int position) {
		// Ids are positions, so they do not stay with an item when the data changes.
		return position;
	}

	/**
	 * Finds a child of the row once and keeps it in the row's tag for the row's next use.
	 */
	@SuppressWarnings("unchecked")
	protected <V extends View> V getChildView(View convertView, int id) {
		// The row's tag is reserved for this cache; a row tagged with anything else fails this
		// cast.
		SparseArray<View> children = (SparseArray<View>) convertView.getTag();
		if (children == null) {
			children = new SparseArray<View>();
			convertView.setTag(children);
		}
		View child = children.get(id);
		if (child == null) {
			child = convertView.findViewById(id);
			// A missing id is stored as null and looked up again on the next call.
			children.put(id, child);
		}
		return (V) child;
	}
}
