/*
 * Shows the supported bank cards in a list, or a tappable empty view when the list is null or
 * empty. Data passed to setData before the views exist is held in mData and mHasData and applied
 * at the end of onCreateView. After that, setData updates the adapter and the view visibility
 * directly. A tap on the empty view calls the RefreshListener, if one is set, so the owner can
 * reload and call setData again.
 */
package com.jd.robile.account.plugin.realname.ui;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;

import com.jd.robile.account.plugin.R;
import com.jd.robile.account.plugin.core.common.CommonFragment;
import com.jd.robile.account.plugin.realname.entity.SupportBankCard;
import com.jd.robile.frame.util.ListUtil;

import java.util.List;

public class BankCardsFragement extends CommonFragment{

    private SupportBankCardsAdapter mAdapter;
    private ListView mList;
    private RefreshListener mRefreshListener;


    private View mEmptyView;
    /** The last data given, kept for when the view is created. */
    private List<SupportBankCard> mData;
    /**
     * Set once setData has run, even with null or empty data, so onCreateView then shows the empty
     * view instead of a blank list.
     */
    private boolean mHasData;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
            Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.listview_layout, container, false);
        mList = (ListView) view.findViewById(R.id.listview);
        // mAdapter is created only here, and setData uses a null mAdapter to mean the views do not
        // exist yet.
        mAdapter = new SupportBankCardsAdapter(mActivity.getContext());
        mList.setAdapter(mAdapter);


        mEmptyView = view.findViewById(R.id.empty_layout);
        mEmptyView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if(mRefreshListener != null) {
                    mRefreshListener.onRefresh();
                }
            }
        });
        // Starts with the list shown; with no data given yet, the list stays visible and empty
        // until setData runs.
        mEmptyView.setVisibility(View.GONE);
        mList.setVisibility(View.VISIBLE);
        if (mHasData) {
            setData(mData);
        }
        return view;
    }

    public void setRefreshListener(RefreshListener listener) {
        mRefreshListener = listener;
    }

    /**
     * Before onCreateView the data is only kept; onCreateView shows it.
     */
    public void setData(List<SupportBankCard> list) {
        mData = list;
        mHasData = true;
        // Before onCreateView, mEmptyView and mList are also null, so returning here avoids
        // touching them; the data is applied later from onCreateView.
        if (mAdapter == null) {
            return;
        }
        // On empty data the adapter keeps its previous items and only the visibility changes, so
        // the old rows are hidden rather than cleared.
        if(ListUtil.isNotEmpty(list)) {
            mAdapter.setData(list);
            mEmptyView.setVisibility(View.GONE);
            mList.setVisibility(View.VISIBLE);
        } else {
            mEmptyView.setVisibility(View.VISIBLE);
            mList.setVisibility(View.GONE);
        }
    }


    /**
     * Implemented by the owner to reload the bank list after a tap on the empty view.
     */
    public static interface RefreshListener {
        public void onRefresh();
    }
}
