/*
 * Turns a list of JDRAction entries into popup-menu rows, each a title with an optional image, and
 * reuses row views through a holder kept on the view tag. The list is held by reference as passed
 * in, and a null list counts as empty.
 */
package com.jd.robile.plugin.widget.title;

import android.content.Context;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.jd.robile.plugin.widget.R;
import com.jd.robile.plugin.widget.image.JDRImageView;
import com.jd.robile.plugin.widget.title.entity.JDRAction;

import java.util.List;

public class JDRActionAdapter extends BaseAdapter {

    private Context mContext = null;

    private List<JDRAction> mMenuList = null;

    public JDRActionAdapter(Context context, List<JDRAction> menuList) {
        this.mContext = context;
        this.mMenuList = menuList;
    }

    public int getCount() {
        // A null list reports zero rows, so getView is never asked for a row and its direct list
        // access is not reached.
        return mMenuList == null ? 0 : mMenuList.size();
    }

    public JDRAction getItem(int position) {
        return mMenuList == null ? null : mMenuList.get(position);
    }

    public long getItemId(int position) {
        // The position doubles as the id.
        return position;
    }

    public View getView(int position, View convertView, ViewGroup parent) {
        ViewHolder holder = null;
        // A fresh row is inflated and its two child views cached in a holder on the tag; a
        // recycled row takes the holder back from the tag instead of searching again.
        if (convertView == null) {
            holder = new ViewHolder();
            convertView = LayoutInflater.from(mContext).inflate(
                    R.layout.com_jd_robile_plugin_widget_jdr_title_popmenu_item, parent, false);
            holder.mTxt = (TextView) convertView
                    .findViewById(R.id.com_jd_robile_plugin_widget_txt_action);
            holder.mImg = (JDRImageView) convertView
                    .findViewById(R.id.com_jd_robile_plugin_widget_img_action);
            convertView.setTag(holder);
        }
        else {
            holder = (ViewHolder) convertView.getTag();
        }

        JDRAction menu = mMenuList.get(position);
        // A null entry leaves a recycled row showing whatever it last displayed.
        if (menu != null) {
            // A row counts as imageless only when the image URL is empty and the resource id is 0;
            // either one alone shows the image.
            if (TextUtils.isEmpty(menu.menuImage) && menu.imgResId == 0) {
                holder.mImg.setVisibility(View.GONE);
                // Clearing the bitmap drops an image left over from a recycled row.
                holder.mImg.setImageBitmap(null);
                // With no image, the title is indented by the medium horizontal margin.
                holder.mTxt.setPadding(
                        mContext.getResources().getDimensionPixelSize(
                                R.dimen.com_jd_robile_plugin_widget_margin_h_middle), 0, 0, 0);
                holder.mTxt.setGravity(Gravity.LEFT | Gravity.CENTER_VERTICAL);
            }
            else {
                holder.mImg.setVisibility(View.VISIBLE);
                holder.mImg.setImageUrl(menu.menuImage, menu.imgResId);
                // A recycled row may still carry the padding of the imageless case.
                holder.mTxt.setPadding(0, 0, 0, 0);
                holder.mTxt.setGravity(Gravity.LEFT | Gravity.CENTER_VERTICAL);
            }
            holder.mTxt.setText(menu.menuTitle);
        }

        return convertView;
    }

    class ViewHolder {
        private TextView mTxt = null;

        private JDRImageView mImg = null;
    }
}
