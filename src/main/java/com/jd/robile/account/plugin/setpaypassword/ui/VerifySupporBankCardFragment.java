/*
 * Lists the cards from mData.cardVoList through SupportBankCardAdapter and lets the user pick one.
 * A tap stores the item in mData.selectCardInfo, the field VerifyCardInfoFragment uses for its
 * card tip, and then goes back to the previous fragment. When mData is null or the list is empty,
 * the list is hidden and the empty layout is shown instead.
 */
package com.jd.robile.account.plugin.setpaypassword.ui;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ListView;

import com.jd.robile.account.plugin.R;
import com.jd.robile.account.plugin.core.common.CommonFragment;
import com.jd.robile.account.plugin.setpaypassword.entity.SetPwdVerifyCardIndo;
import com.jd.robile.frame.util.ListUtil;

/**
 * @todo 选择银行卡
 *
 */
public class VerifySupporBankCardFragment extends CommonFragment {
    /**
     * Cast from mUIData in onCreateView; a null value is handled the same as an empty card list.
     */
    public SetPwdData mData;
    
    private View mEmptyView;

    private ListView mList;

    private SupportBankCardAdapter mAdapter;


    public View onCreateView(LayoutInflater inflater, ViewGroup container,
            Bundle savedInstanceState) {
        mData = (SetPwdData) mUIData;
        View view = inflater.inflate(R.layout.listview_layout, container, false);
        mActivity.setSimpleTitle(getString(R.string.verify_suppor_bankcard_title));
        mList = (ListView) view.findViewById(R.id.listview);
        // A new adapter is made on each view creation, so it holds only what is set just below.
        mAdapter = new SupportBankCardAdapter(mActivity.getContext());
        mList.setAdapter(mAdapter);
        // With a null or empty list the adapter gets no data, and the empty view shows below.
        if(mData != null && ListUtil.isNotEmpty(mData.cardVoList)){
            mAdapter.setData(mData.cardVoList);
        }
        mEmptyView = view.findViewById(R.id.empty_layout);
        // The empty view shows when there are no cards.
        boolean empty = mData == null || ListUtil.isEmpty(mData.cardVoList);
        mEmptyView.setVisibility(empty ? View.VISIBLE : View.GONE);
        mList.setVisibility(empty ? View.GONE : View.VISIBLE);
        mList.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view,
                    int position, long id) {
                // The position indexes the adapter's data, which came from cardVoList, so the item
                // is the tapped card.
                SetPwdVerifyCardIndo item = (SetPwdVerifyCardIndo) parent
                        .getAdapter().getItem(position);
                if (item != null) {
                    // mData is not null here, because rows exist only when onCreateView found a
                    // non-empty cardVoList in it.
                    mData.selectCardInfo = item;
                    mActivity.backToFragment();//返回
                }
            }
        });
        return view;
    }

    
}
