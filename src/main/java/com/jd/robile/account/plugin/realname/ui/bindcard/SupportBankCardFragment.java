/*
 * Loads the list of bank cards supported for the current flow and shows them in a two-tab pager,
 * with debit first and credit second. onCreateView creates both tab fragments once, wires the
 * pager, then sends the request; the request type comes from the flow type held on the shared
 * RealNameUIData. A good response is stored back on that shared data and then pushed to both tabs,
 * while a failure shows a toast and pushes null to both. Both tabs share one refresh listener, so
 * a refresh from either one reloads both lists.
 */
package com.jd.robile.account.plugin.realname.ui.bindcard;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.jd.robile.account.plugin.R;
import com.jd.robile.account.plugin.core.client.CommonResultHandler;
import com.jd.robile.account.plugin.core.common.CommonFragment;
import com.jd.robile.account.plugin.realname.entity.ActionType;
import com.jd.robile.account.plugin.realname.entity.SupportBankCardResult;
import com.jd.robile.account.plugin.realname.model.BindCardModel;
import com.jd.robile.account.plugin.realname.protocol.bindcard.GetSupportBankCardListParam;
import com.jd.robile.account.plugin.realname.ui.BankCardsFragement;
import com.jd.robile.account.plugin.realname.ui.RealNameUIData;
import com.jd.robile.plugin.widget.toast.JDRToast;
import com.jd.robile.plugin.widget.viewpager.navigation.NavigationInfo;
import com.jd.robile.plugin.widget.viewpager.navigation.NavigationViewPager;

import java.util.ArrayList;

public class SupportBankCardFragment extends CommonFragment {

	private BankCardsFragement mCreditFragment;
	private BankCardsFragement mDebitFragment;
	private NavigationViewPager mNavigationViewPager;
	public RealNameUIData mRealNameUIData;
	/**
	 * Both tab fragments get this same listener, so a refresh in either tab runs one loadData call
	 * that refills both tabs.
	 */
	private BankCardsFragement.RefreshListener refreshListener = new BankCardsFragement.RefreshListener() {
		@Override
		public void onRefresh() {
			loadData();
		}
	};

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		View view = inflater.inflate(R.layout.support_bankcards_layout, container, false);
		// mUIData comes from CommonFragment and the cast expects RealNameUIData; loadData
		// dereferences it without a null check.
		mRealNameUIData = (RealNameUIData) mUIData;
		mNavigationViewPager = (NavigationViewPager) view.findViewById(R.id.support_bankcard_viewpager);
		// The fields outlive the view, so a rebuilt view reuses the existing tab fragments and
		// their listener instead of creating new ones.
		if(mCreditFragment == null){
			mCreditFragment = new BankCardsFragement();
			mCreditFragment.setRefreshListener(refreshListener);
		}
		if(mDebitFragment == null){
			mDebitFragment = new BankCardsFragement();
			mDebitFragment.setRefreshListener(refreshListener);
		}
		initViewPager();
		loadData();
		return view;
	}

	/**
	 * Tabs appear in insertion order: debit is index 0 and credit is index 1.
	 */
	private void initViewPager() {
		ArrayList<NavigationInfo> infoList = new ArrayList<NavigationInfo>();
		NavigationInfo info = new NavigationInfo();
		info.titleTxt = getString(R.string.debit_card);
		info.fragment = mDebitFragment;
		infoList.add(info);
		info = new NavigationInfo();
		info.fragment = mCreditFragment;
		info.titleTxt = getString(R.string.credit_card);
		infoList.add(info);
		mNavigationViewPager.setData(getActivity().getSupportFragmentManager(), infoList);
	}

	private void setData() {
		if (mRealNameUIData != null) {
			// An empty list is handed on too, so each tab shows its empty view.
			mCreditFragment.setData(mRealNameUIData.quickCreditList);
			mDebitFragment.setData(mRealNameUIData.quickDebitList);
	    }
    }	
	
    /**
     * Called from onFailure; unlike setData it leaves mRealNameUIData as it is, so lists from an
     * earlier good response stay stored there.
     */
    private void setFailedView() {
    	mCreditFragment.setData(null);
    	mDebitFragment.setData(null);
    }

	private void loadData() {
		GetSupportBankCardListParam param = new GetSupportBankCardListParam();
		// REALNAME_TYPE sends "real", BINDCARD_TYPE sends "card", and any other type sends an
		// empty string.
		String type = "";
		switch (mRealNameUIData.type) {
		case ActionType.REALNAME_TYPE:
			type = "real";
			break;
		case ActionType.BINDCARD_TYPE:
			type = "card";
			break;
		default:
			break;
		}
		param.type = type;
		new BindCardModel(mActivity.getContext()).getSupportBankCard(param,
		        new CommonResultHandler<SupportBankCardResult>() {
			        @Override
			        protected boolean onStart() {
				        return mActivity.showNetProgress(null);
			        }

			        @Override
			        protected void onSuccess(int resultCode, SupportBankCardResult data, String message) {
				        super.onSuccess(resultCode, data, message);
				        // When the fragment is no longer attached, the result is dropped and
				        // neither setData nor the failure path runs.
				        if (isAdded()) {
					        // A nonzero code or a null body takes the same toast-and-clear path as
					        // a network failure, with the server's message.
					        if (resultCode == 0 && data != null) {
						        // Stored on the shared data first because setData reads the lists
						        // back from there, not from the response.
						        mRealNameUIData.quickCreditList = data.quickCreditList;
								mRealNameUIData.quickDebitList = data.quickDebitList;
						        setData();
					        } else {
						        onFailure(message);
					        }
				        }
			        }

			        @Override
			        protected void onFailure(String message) {
				        super.onFailure(message);
				        JDRToast.makeText(mActivity.getContext(),
				                TextUtils.isEmpty(message) ? getString(R.string.server_exception) : message).show();
				        setFailedView();
			        }

			        @Override
			        protected void onFinish() {
				        // Runs after both success and failure, closing the progress opened in
				        // onStart.
				        mActivity.dismissProgress();
			        }
		        });
	}
}
