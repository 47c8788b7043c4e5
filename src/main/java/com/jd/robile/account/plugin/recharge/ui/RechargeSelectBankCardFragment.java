/*
 * Shows the recharge card list held in RechargeData and lets the user pick a card or go to card
 * binding. setData copies the card list and, when the account allows it, appends one add-card
 * entry. It then hands the list and the current selection to the adapter. Tapping a rechargeable
 * card stores it as selectBankcard, redraws the list and goes back. Tapping the add entry starts
 * BindCardActivity for a result with RechargeActivity.BINDCARD_REQUEST_CODE.
 */
package com.jd.robile.account.plugin.recharge.ui;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;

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

/**
 * 充值选择银行卡界面
 */
public class RechargeSelectBankCardFragment extends CommonFragment {
    /**
     * Rows are greyed by withrechargeFlag.
     */
    private RechargeSelectBankCardAdapter mAdapter;
    private LinearLayoutForListView.ListItemClickListener mItemclickListener;
    private LinearLayoutForListView mBankCardListView;
    private RechargeData mRechargeData;
    /**
     * The add-card placeholder is built once and reused, so each rebuild of the list appends the
     * same object.
     */
    private Bankcard mAddBankcard;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View v = inflater.inflate(R.layout.recharge_select_card, container, false);

        // mUIData must be a RechargeData, or this cast throws ClassCastException.
        mRechargeData = (RechargeData) mUIData;

        mBankCardListView = (LinearLayoutForListView) v.findViewById(R.id.recharge_bankcard_list);
        mAdapter = new RechargeSelectBankCardAdapter(mActivity.getContext());

        View serverCall = v.findViewById(R.id.service_tel_txt);
        serverCall.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                TelUtil.dial(mActivity.getContext(), getString(R.string.server_tell));
            }
        });
        //list 选择事件
        mBankCardListView.setListener(mListItemClickListener);

        // setData needs mAdapter and mBankCardListView assigned above, so it has to stay after
        // them.
        setData();

        return v;
    }

    /**
     * As a field initializer, this listener already exists when onCreateView registers it. Taps on
     * rows whose withrechargeFlag is false or whose bankCardId is empty are ignored, so greyed
     * cards cannot be chosen.
     */
    private LinearLayoutForListView.ListItemClickListener mListItemClickListener = new LinearLayoutForListView.ListItemClickListener() {
        @Override
        public void itemClickListener(View view, int position, BaseAdapter adapter) {
            Bankcard bankcard = (Bankcard) adapter.getItem(position);
            //判断数据合法性
            if (bankcard != null && bankcard.withrechargeFlag && !TextUtils.isEmpty(bankcard.bankCardId)) {
                //判断是否是添加银行卡
                if (bankcard.bankCardId.equals("ADD_NEW_CARD")) {
                    Intent intent = new Intent(mActivity.getContext(), BindCardActivity.class);
                    intent.putExtra("realname|bindcard", ActionType.BINDCARD_TYPE);
                    mActivity.startActivityForResult(intent, RechargeActivity.BINDCARD_REQUEST_CODE);
                    // The picker is left right after binding starts. The binding result goes to
                    // mActivity, because the activity, not this fragment, made the
                    // startActivityForResult call.
                    mActivity.backToFragment();
                } else {
                    mRechargeData.selectBankcard = bankcard;
                    //刷新数据
                    setData();
                    // setData runs before going back, so the adapter already shows the new check
                    // mark if this list is displayed again.
                    backToFragment();
                }
            }
        }
    };

    private void setData() {
        // With no RechargeData, no index info or no cards, nothing is attached, so not even the
        // add-card entry appears.
        if (mRechargeData != null && mRechargeData.rechargeIndexInfo != null && !ListUtil.isEmpty(mRechargeData.rechargeIndexInfo.rechargeCardList)) {
            // The copy keeps the appended add-card entry out of
            // rechargeIndexInfo.rechargeCardList. For example, two cards with tagCardNum 0 give a
            // three-row list that ends with the add entry.
            List<Bankcard> rechargeCardList = new ArrayList<Bankcard>();
            rechargeCardList.addAll(mRechargeData.rechargeIndexInfo.rechargeCardList);
            //在列表末尾追加添加银行卡选项
            if (mRechargeData.rechargeIndexInfo.isWhite || mRechargeData.rechargeIndexInfo.tagCardNum==0) {
                if (mAddBankcard == null) {
                    mAddBankcard = new Bankcard();
                    mAddBankcard.bankCardId = "ADD_NEW_CARD";
                    mAddBankcard.bankName = getString(R.string.add_bankcard);
                    mAddBankcard.bankCardTailNumber = getString(R.string.add_bankcard_tip);
                    mAddBankcard.withrechargeFlag = true;
                }
                rechargeCardList.add(mAddBankcard);
            }
            // The selection is set before the data, so rows drawn from the new list are compared
            // with the current card.
            mAdapter.setSelectBankCard(mRechargeData.selectBankcard);
            mAdapter.setData(rechargeCardList);
            mBankCardListView.setAdapter(mAdapter);

        }
    }
}
