/*
 * Renders each withdrawal card row with its icon, bank name and tail number. A right-side image
 * shows the row's state: a check for the selected card, an arrow for the add-card entry, nothing
 * for a withdrawable card, and a greyed row with a clock otherwise.
 */
package com.jd.robile.account.plugin.withdraw.ui;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.jd.robile.account.plugin.R;
import com.jd.robile.account.plugin.widget.CommonBaseAdapter;
import com.jd.robile.account.plugin.withdraw.entity.Bankcard;
import com.jd.robile.plugin.widget.image.JDRImageView;

public class WithDrawSelectBankCardAdapter extends CommonBaseAdapter<Bankcard> {


    /**
     * Matched by bankCardId rather than by reference, so a selected card from a different list
     * instance still shows as selected.
     */
    private Bankcard mSelectBankCard;
    public WithDrawSelectBankCardAdapter(Context context) {
        super(context);
    }
    
    public void setSelectBankCard(Bankcard mSelectBankCard) {
        this.mSelectBankCard = mSelectBankCard;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        // Recycled rows are reused as they are, which is why every enabled and visibility state
        // below is set explicitly.
        if (convertView == null) {
            convertView = LayoutInflater.from(mContext).inflate(R.layout.card_item_layout, parent,
                    false);
        }

        Bankcard card = getItem(position);

        JDRImageView iconImage = getChildView(convertView, R.id.img_simple_logo);
        TextView nameTxt = getChildView(convertView, R.id.bank_name_txt);
        TextView nameTailTxt = getChildView(convertView, R.id.bank_tip_txt);
        ImageView rightView = getChildView(convertView, R.id.right_icon_img);
        // A null item leaves the row as it was recycled. Otherwise all views are first re-enabled,
        // because a reused row may still carry the disabled look of a non-withdrawable card.
        if (card != null) {
            iconImage.setImageUrl(card.icon);
            nameTailTxt.setText(card.bankCardTailNumber);
            nameTxt.setText(card.bankName);

            // 默认
            iconImage.setEnable(true);
            nameTailTxt.setEnabled(true);
            nameTxt.setEnabled(true);
            rightView.setEnabled(true);
            // The checks run in order, so the selected card shows the check even when it is not
            // withdrawable. The selected card needs a non-null bankCardId for this comparison.
            if (mSelectBankCard != null && mSelectBankCard.bankCardId.equals(card.bankCardId)) {
                rightView.setVisibility(View.VISIBLE);
                rightView.setImageResource(R.drawable.icon_select);
            } else if ("ADD_NEW_CARD".equals(card.bankCardId)) {
                rightView.setVisibility(View.VISIBLE);
                rightView.setImageResource(R.drawable.common_select_arrow);
            } else
                if (card.withdrawFlag) {
                    rightView.setVisibility(View.GONE);
                } else {
                    iconImage.setEnable(false);
                    nameTailTxt.setEnabled(false);
                    nameTxt.setEnabled(false);
                    rightView.setVisibility(View.VISIBLE);
                    rightView.setEnabled(false);
                    rightView.setImageResource(R.drawable.icon_clock);
    
                }

        }

        return convertView;
    }

}
