package com.jd.robile.account.plugin.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.BaseAdapter;
import android.widget.LinearLayout;

/**
 * A vertical LinearLayout that shows every row of an adapter, for short lists inside a scrolling
 * page.
 */
public class LinearLayoutForListView extends LinearLayout {

	private ListItemClickListener mListener = null;

	public LinearLayoutForListView(Context context, AttributeSet attrs) {
		super(context, attrs);
		setOrientation(VERTICAL);
	}

	public void setListener(ListItemClickListener listener) {
		mListener = listener;
	}

	/**
	 * Replaces the rows with one view per item; a tap on a row reports its position to the
	 * listener.
	 */
	public void setAdapter(final BaseAdapter adapter) {
		removeAllViews();
		// Every row is built at once with no reuse. Later changes to the adapter appear only after
		// setAdapter is called again.
		for (int i = 0; i < adapter.getCount(); i++) {
			final int position = i;
			// No convertView is passed, so the adapter builds a new row each time.
			View row = adapter.getView(i, null, this);
			row.setOnClickListener(new OnClickListener() {
				@Override
				public void onClick(View v) {
					if (mListener != null) {
						mListener.itemClickListener(v, position, adapter);
					}
				}
			});
			addView(row);
		}
	}

	public interface ListItemClickListener {
		void itemClickListener(View view, int position, BaseAdapter adapter);
	}
}
