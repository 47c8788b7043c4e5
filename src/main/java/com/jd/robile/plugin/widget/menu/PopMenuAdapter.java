/*
 * Backs the PopMenu grid with a list of Menu entries. The constructor renumbers each entry's id to
 * its index, and only the row at selectedId shows the selected marker. PopMenu calls setSelected
 * on item picks and reads selectedId in getSelectedMenu, and rows reuse their child views through
 * a ViewHolder kept in the view tag.
 */
package com.jd.robile.plugin.widget.menu;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.jd.robile.frame.util.ListUtil;
import com.jd.robile.plugin.widget.R;

import java.util.List;

/**
 * 
 * 选择页面 弹出框中显示的数据
 *
 */
public class PopMenuAdapter extends BaseAdapter {
	private Context mContext = null;
	private List<Menu> mMenuList = null;

	/**
	 * Index of the marked row. It starts at 0, so the first entry shows as selected before any
	 * choice. It is public because PopMenu reads it directly.
	 */
	public int selectedId = 0;

	/**
	 * Caches the child lookups of a row, so a recycled row skips findViewById.
	 */
	static class ViewHolder {
		private TextView mTitleTxt;
		private TextView mSubTitleTxt;
		private ImageView mSelectedImg;
	}

	public PopMenuAdapter(Context context, List<Menu> menuList) {
		mContext = context;
		mMenuList = menuList;
		if (mMenuList != null) {
			int count = mMenuList.size();
			// The caller's Menu objects are changed in place. For example, entries at indexes 0, 1
			// and 2 get ids 0, 1 and 2 whatever their earlier ids were, and null entries are
			// skipped.
			for (int i = 0; i < count; i++) {
				Menu menu = mMenuList.get(i);
				if (menu != null) {
					menu.id = i;
				}
			}
		}
	}

	@Override
	public int getCount() {
		return ListUtil.isEmpty(mMenuList) ? 0 : mMenuList.size();
	}

	@Override
	public Menu getItem(int position) {
		// A null list yields null, and an out-of-range position throws from List.get.
		return mMenuList == null ? null : mMenuList.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		ViewHolder holder;
		if (convertView == null) {
			holder = new ViewHolder();
			convertView = LayoutInflater.from(mContext).inflate(
					R.layout.com_jd_robile_plugin_widget_jdr_popmenu_grid_item, parent, false);
			holder.mTitleTxt = (TextView) convertView
					.findViewById(R.id.com_jd_robile_plugin_widget_txt_trade_popmenu_item_title);
			holder.mSubTitleTxt = (TextView) convertView
					.findViewById(R.id.com_jd_robile_plugin_widget_txt_trade_popmenu_item_subtitle);
			holder.mSelectedImg = (ImageView) convertView
					.findViewById(R.id.com_jd_robile_plugin_widget_img_trade_popmenu_item_selected);
			convertView.setTag(holder);
		} else {
			holder = (ViewHolder) convertView.getTag();
		}

		if (position < mMenuList.size()) {
			Menu info = mMenuList.get(position);
			if (info != null) {
				holder.mTitleTxt.setText(info.title);
				holder.mSubTitleTxt.setText(info.subTitle);
				// INVISIBLE keeps the marker's space in the layout, so rows with and without the
				// marker line up.
				holder.mSelectedImg
						.setVisibility(selectedId == position ? View.VISIBLE
								: View.INVISIBLE);
			}
		}

		return convertView;
	}

	/**
	 * 设置指定被选中的标志位
	 * 
	 * @param position
	 *            被选中的item
	 */
	public void setSelected(int position) {
		// A null list or an out-of-range index resets the mark to the first row; for example,
		// setSelected(5) on three entries marks row 0. Both branches redraw the grid.
		if (mMenuList != null && position < mMenuList.size() && position >= 0) {
			selectedId = position;
			notifyDataSetChanged();
		} else {
			selectedId = 0;
			notifyDataSetChanged();
		}
	}
}
