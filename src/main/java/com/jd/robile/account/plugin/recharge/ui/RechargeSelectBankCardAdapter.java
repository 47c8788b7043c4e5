/*
 * Renders the rows of the recharge card picker, with a logo, the bank name and the tail text for
 * each row. The right-hand icon is chosen by comparing each row with the card passed to
 * setSelectBankCard. The selected card gets a check icon and the add-card entry gets an arrow.
 * Other rechargeable cards get no icon, and cards without recharge support are greyed out with a
 * clock icon.
 */
package com.jd.robile.account.plugin.recharge.ui;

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

public class RechargeSelectBankCardAdapter extends CommonBaseAdapter<Bankcard> {
	/**
	 * Each row's bankCardId is matched against this card's id. When it is null, no row shows the
	 * check icon.
	 */
	private Bankcard mSelectBankCard;
	public RechargeSelectBankCardAdapter(Context context) {
		super(context);
	}
	
	public void setSelectBankCard(Bankcard selectBankCard){
		mSelectBankCard=selectBankCard;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		if (convertView == null) {
			convertView = LayoutInflater.from(mContext).inflate(R.layout.card_item_layout, parent, false);
		}
		Bankcard item=getItem(position);
		JDRImageView imageView=getChildView(convertView,R.id.img_simple_logo);
		TextView nameTextView=getChildView(convertView,R.id.bank_name_txt);
		TextView nameTailTextView=getChildView(convertView,R.id.bank_tip_txt);
		ImageView rightView= getChildView(convertView,R.id.right_icon_img);
		//判断数据合法性
		if(item!=null){
			// The view fields are filled only for a non-null item.
			imageView.setImageUrl(item.icon);
			nameTailTextView.setText(item.bankCardTailNumber);
			nameTextView.setText(item.bankName);
			
			//正常
			imageView.setEnable(true);
			// Everything is re-enabled first because a recycled view may still carry the disabled
			// state of an unsupported card.
			nameTailTextView.setEnabled(true);
			nameTextView.setEnabled(true);
			rightView.setEnabled(true);
			
			//可以显示选择
			if(mSelectBankCard!=null&&mSelectBankCard.bankCardId.equals(item.bankCardId)){
				rightView.setVisibility(View.VISIBLE);
				rightView.setImageResource(R.drawable.icon_select);
			}else if("ADD_NEW_CARD".equals(item.bankCardId)){
				rightView.setVisibility(View.VISIBLE);
				rightView.setImageResource(R.drawable.common_select_arrow);
			}else{
				// Selection is checked before the flag, so a selected card shows the check icon
				// even when its withrechargeFlag is false.
				if(item.withrechargeFlag){
					rightView.setVisibility(View.GONE);
					
					
				}else{
					//不支持充值
					imageView.setEnable(false);
					nameTailTextView.setEnabled(false);
					nameTextView.setEnabled(false);
					rightView.setVisibility(View.VISIBLE);
					rightView.setEnabled(false);
					rightView.setImageResource(R.drawable.icon_clock);
					
					
				}
				
				
			}
		}
		
		return convertView;
	}


}
