/*
 * Shows the user's withdrawal bank cards as a list, lets them pick one, and adds a row that opens
 * the bind-card screen. onCreateView casts the shared mUIData to WithDrawUIData, wires the views
 * and the row click listener, then calls setData to fill the list from mWithDrawInfo. Picking a
 * card writes it to mSelectBankCard, the state shared with the withdraw screen, then redraws the
 * list and goes back. Picking the add row starts BindCardActivity for a result with the
 * add-bank-card request code.
 */
package com.jd.robile.account.plugin.withdraw.ui;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.jd.robile.account.plugin.R;
import com.jd.robile.account.plugin.core.common.CommonFragment;
import com.jd.robile.account.plugin.realname.entity.ActionType;
import com.jd.robile.account.plugin.realname.ui.bindcard.BindCardActivity;
import com.jd.robile.account.plugin.widget.LinearLayoutForListView;
import com.jd.robile.account.plugin.withdraw.entity.Bankcard;
import com.jd.robile.frame.util.ListUtil;
import com.jd.robile.frame.util.TelUtil;

import java.util.ArrayList;
import java.util.List;

public class WithDrawSelectBankCardFragment extends CommonFragment {
	private View mTipView = null ;
	private TextView mTipTxt ;
	private LinearLayoutForListView mBankCardListView ;
	private WithDrawSelectBankCardAdapter mAdapter ;
	private Bankcard mAddBankcard ;
    private WithDrawUIData mWithData ;
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		View view = inflater.inflate(R.layout.withdraw_select_card, container, false);
        // mUIData must hold a WithDrawUIData, or this cast fails.
        mWithData = (WithDrawUIData) mUIData ;
        mTipView = view.findViewById(R.id.select_bankcard_tip);
        mTipTxt = (TextView) view.findViewById(R.id.tip_txt) ;
        mBankCardListView = (LinearLayoutForListView) view.findViewById(R.id.bankcard_list) ;
        mAdapter = new WithDrawSelectBankCardAdapter(mActivity.getContext()) ;
        // Tapping the service phone text dials the number from the server_tell string.
        view.findViewById(R.id.service_tel_txt).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                TelUtil.dial(mActivity.getContext(),getString(R.string.server_tell));
            }
        });
        mBankCardListView.setListener(mListItemClickListener);
        setData();
		return view;
	}

	private LinearLayoutForListView.ListItemClickListener mListItemClickListener = new LinearLayoutForListView.ListItemClickListener() {
		@Override
		public void itemClickListener(View view, int position, BaseAdapter adapter) {
			Bankcard card = (Bankcard) adapter.getItem(position);
			if(card != null){
				// Rows are ignored unless withdrawFlag is true and the id is non-empty; the add
				// row sets withdrawFlag to true, so it always passes this check.
				if(card.withdrawFlag && !TextUtils.isEmpty(card.bankCardId)){
					// The id ADD_NEW_CARD marks the row built in setData, not a real card.
					if(card.bankCardId.equals("ADD_NEW_CARD")){
                        //添加银行卡
                        Intent intent = new Intent(mActivity.getContext(),BindCardActivity.class) ;
                        intent.putExtra("realname|bindcard",ActionType.BINDCARD_TYPE) ;
                        mActivity.startActivityForResult(intent,WithDrawActivity.REQUEST_CODE_WITHDRAW_ADD_BANKCARD) ;
                        mActivity.backToFragment();
                    }else{
                        //选中此银行卡
                        mWithData.mSelectBankCard = card ;
                        // Redrawing with the new selection lets the adapter mark this card before
                        // the fragment goes back.
                        setData() ;
                        //返回到提现页面
                        backToFragment();
                    }
				}
			}
		}
	} ;

    private void setData(){
        // Old rows are cleared first so repeated calls do not stack rows.
        mBankCardListView.removeAllViews();
        // With no UI data, no info or an empty card list, nothing is added, so the add row is not
        // shown either.
        if(mWithData != null && mWithData.mWithDrawInfo != null && !ListUtil.isEmpty(mWithData.mWithDrawInfo.withdrawCardList)){
            // Copying keeps the add row out of withdrawCardList itself.
            List<Bankcard> cards = new ArrayList<Bankcard>() ;
            cards.addAll(mWithData.mWithDrawInfo.withdrawCardList) ;
            // The add-card row is built once and added on every call to setData.
            if(mWithData.mWithDrawInfo.isWhite || mWithData.mWithDrawInfo.tagCardNum == 0){
                if(mAddBankcard == null){
                    mAddBankcard = new Bankcard() ;
                    mAddBankcard.bankCardId = "ADD_NEW_CARD" ;
                    mAddBankcard.bankName = getString(R.string.add_bankcard) ;
                    mAddBankcard.bankCardTailNumber = getString(R.string.add_bankcard_tip)  ;
                    mAddBankcard.withdrawFlag = true ;
                }
                cards.add(mAddBankcard) ;
            }
            mAdapter.setData(cards);
            mAdapter.setSelectBankCard(mWithData.mSelectBankCard);
            mBankCardListView.setAdapter(mAdapter);
        }
    }
}
