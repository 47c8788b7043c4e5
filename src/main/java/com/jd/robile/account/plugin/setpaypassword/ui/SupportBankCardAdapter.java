/*
 * Fills each row of the supported-card list from a SetPwdVerifyCardIndo: the logo from the icon
 * URL, the bank name, and a tip made of card type and tail number, with the right-hand icon
 * hidden. Rows are reused through convertView, and their child views are looked up with the base
 * adapter's getChildView.
 */
package com.jd.robile.account.plugin.setpaypassword.ui;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.jd.robile.account.plugin.R;
import com.jd.robile.account.plugin.setpaypassword.entity.SetPwdVerifyCardIndo;
import com.jd.robile.account.plugin.widget.CommonBaseAdapter;
import com.jd.robile.plugin.widget.image.JDRImageView;

public class SupportBankCardAdapter extends CommonBaseAdapter<SetPwdVerifyCardIndo> {

    public SupportBankCardAdapter(Context context) {
        super(context);
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        if (convertView == null) {
            // Inflated without attaching to parent, as the list attaches the row itself.
            convertView = LayoutInflater.from(mContext).inflate(R.layout.card_item_layout,
                    parent, false);
        }
        // 获取控件
        JDRImageView iconImage = getChildView(convertView,
                R.id.img_simple_logo);
        TextView nameTxt = getChildView(convertView,
                R.id.bank_name_txt);
        TextView nameTailTxt = getChildView(convertView,
                R.id.bank_tip_txt);
        ImageView rightView = getChildView(convertView,
                R.id.right_icon_img);

        SetPwdVerifyCardIndo bankCard = this.getItem(position);
        if (bankCard != null) {
            iconImage.setImageUrl(bankCard.icon);
            nameTxt.setText(bankCard.bankName);
            // For cardType "Debit" and cardTailNo "1234" the tip reads "Debit(1234)".
            nameTailTxt.setText(bankCard.cardType + "(" + bankCard.cardTailNo
                    + ")");
            rightView.setVisibility(View.GONE);
        }

        return convertView;
    }
}
