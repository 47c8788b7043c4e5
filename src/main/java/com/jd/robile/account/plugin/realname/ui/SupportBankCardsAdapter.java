/*
 * Renders each supported bank as a row with its icon and name and reuses recycled rows. getItem,
 * getChildView and mContext come from CommonBaseAdapter, and BankCardsFragement fills the adapter
 * through setData.
 */
package com.jd.robile.account.plugin.realname.ui;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.jd.robile.account.plugin.R;
import com.jd.robile.account.plugin.realname.entity.SupportBankCard;
import com.jd.robile.account.plugin.widget.CommonBaseAdapter;
import com.jd.robile.plugin.widget.image.JDRImageView;

public class SupportBankCardsAdapter extends CommonBaseAdapter<SupportBankCard> {

    public SupportBankCardsAdapter(Context context) {
        super(context);
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        // A recycled row is reused as it is; a new row is inflated only when none is given.
        if(convertView == null){
            convertView = LayoutInflater.from(mContext).inflate(R.layout.card_item_layout, parent, false);
        }

        JDRImageView iconImage = (JDRImageView) getChildView(convertView, R.id.img_simple_logo);
        TextView nameTxt = (TextView) getChildView(convertView, R.id.bank_name_txt);
        TextView nameTailTxt = (TextView) getChildView(convertView, R.id.bank_tip_txt);

        ImageView rightView = (ImageView) getChildView(convertView, R.id.right_icon_img);

        final SupportBankCard info = getItem(position);
        // For a null item the row's views are not touched.
        if (info != null) {
            iconImage.setImageUrl(info.icon);
            nameTxt.setText(info.bankName);
            // The tip text and right icon are hidden for every item bound here, whatever a reused
            // row showed before.
            nameTailTxt.setVisibility(View.GONE);
            rightView.setVisibility(View.GONE);
        }

        return convertView;
    }

}
