/*
 * Shows a balance-record list under a three-tab bar (all, income, outlay), with each tab keyed by
 * the bill type code "A", "I" or "O". A tab click goes to updateSelectedTab, which tells the
 * registered OnSlideSwitcherOutterChangedListener first and then restyles the tabs. Data arrives
 * through initBalanceMainInfo, which must run before refreshBalanceMainInfo or
 * updateBalanceListInfo do anything, because both skip while no adapter exists. The top tab bar
 * and the CPBalanceListView's floating tab keep separate selections, and the scroll callbacks copy
 * one into the other whenever the top bar is shown or hidden.
 */
package com.jd.robile.account.plugin.balance.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.jd.robile.account.plugin.R;
import com.jd.robile.account.plugin.balance.entity.BalanceInfo;
import com.jd.robile.account.plugin.balance.ui.main.BalanceData;
import com.jd.robile.frame.util.ListUtil;

import java.util.List;

public class CPBalanceMainView extends LinearLayout {

	public final static int ALL = 0;
	public final static int INCOME = 1;
	public final static int OUTLAY = 2;

	private LinearLayout mTabLayout;

	private LinearLayout mAllLayout;
	private LinearLayout mIncomeLayout;
	private LinearLayout mOutlayLayout;

	private TextView mAllTabTxt;
	private TextView mIncomeTabTxt;
	private TextView mOutlayTabTxt;

	private View mAllTabRedLineView;
	private View mIncomeTabRedLineView;
	private View mOutlayTabRedLineView;

	/**
	 * The trailing comment maps each code to the ALL, INCOME and OUTLAY ints, but this field
	 * stores only the strings; it starts as "A" to match the updateSelectedTab("A") call in
	 * initView.
	 */
	private String mSelect = "A";// A==0,I=1,O=2

	private Context mContext;

	private CPBalanceListView mBalanceListView;

	/**
	 * Null until the first initBalanceMainInfo call, and replaced by a fresh adapter on each later
	 * call.
	 */
	public NewRecordAdapter mRecordAdapter;// 入账出账明细列表Adapter

	/**
	 * Optional: each place that notifies checks it for null, so without a listener tab clicks only
	 * restyle the tabs.
	 */
	private OnSlideSwitcherOutterChangedListener mOnSlideSwitcherChangedListener;

	public CPBalanceMainView(Context context) {
		super(context);
		mContext = context;
		initView(context, null);
	}

	public CPBalanceMainView(Context context, AttributeSet attrs) {
		super(context, attrs);
		mContext = context;
		initView(context, attrs);
	}

	/**
	 * 初始化列表以及其它slide view的view
	 * 
	 * @param context
	 * @param attrs
	 */
	private void initView(Context context, AttributeSet attrs) {
		LayoutInflater inflater = LayoutInflater.from(context);
		// attachToRoot is true, so the inflated content becomes children of this view, and the
		// later findViewById(R.id.listView) on this finds the list inside it.
		View sliderView = inflater
				.inflate(R.layout.cp_balance_main_view, this, true);
		mTabLayout = (LinearLayout) sliderView
				.findViewById(R.id.layout_balance_tab_view_top);

		mAllLayout = (LinearLayout) mTabLayout.findViewById(R.id.balance_all);
		mAllTabTxt = (TextView) mTabLayout.findViewById(R.id.balance_all_txt);
		mAllTabRedLineView = mTabLayout
				.findViewById(R.id.txt_tab_line_all);

		mIncomeLayout = (LinearLayout) mTabLayout
				.findViewById(R.id.balance_income);
		mIncomeTabTxt = (TextView) mTabLayout
				.findViewById(R.id.balance_income_txt);
		mIncomeTabRedLineView = mTabLayout
				.findViewById(R.id.txt_tab_line_income);

		mOutlayLayout = (LinearLayout) mTabLayout
				.findViewById(R.id.balance_outlay);
		mOutlayTabTxt = (TextView) mTabLayout
				.findViewById(R.id.balance_outlay_txt);
		mOutlayTabRedLineView = mTabLayout
				.findViewById(R.id.txt_tab_line_outlay);

		mAllLayout.setOnClickListener(mTabClick);
		mIncomeLayout.setOnClickListener(mTabClick);
		mOutlayLayout.setOnClickListener(mTabClick);

		// Runs while the listener is still null, so the initial "A" selection restyles the tabs
		// without notifying anyone.
		updateSelectedTab("A");

		mBalanceListView = (CPBalanceListView) findViewById(R.id.listView);

		mBalanceListView
				.setOnSwitchListener(new CPBalanceListView.OnTabSwitchListener() {
					@Override
					public void onUpScroll() {// 列表上滑，显示tablayout
						// When the top bar reappears, it takes over the list's floating-tab
						// selection; the WithoutNotice variant is used so that syncing never fires
						// onChanged.
						mTabLayout.setVisibility(View.VISIBLE);
						// 滑动过程中，同步listview上浮tab的选中状态至mtablayout
						setTabSelected(mBalanceListView.getTabSelected());
						updateSelectedTabWithoutNotice(mBalanceListView
								.getTabSelected());
					}

					@Override
					public void onDownScroll() {// 列表下滑，隐藏tablayout
						// This is the reverse of onUpScroll: the top bar goes GONE and the list's
						// floating tab takes this view's selection.
						mTabLayout.setVisibility(View.GONE);

						// 滑动过程中，同步mtablayout的选中状态至listview悬浮的tab
						mBalanceListView.setTabSelected(getTabSelected());
						mBalanceListView
								.updateSelectedTabWithoutNotice(getTabSelected());
					}
				});
	}

	/**
	 * 刷新三个tab的列表的数据和对象
	 * 
	 * @param balanceData
	 * @param billType
	 */
	public void initBalanceMainInfo(BalanceData balanceData, String billType) {
		// The adapter starts with no list, so rows come only from the updata call below; any
		// earlier adapter is replaced.
		mRecordAdapter = new NewRecordAdapter(mContext, null);
		mBalanceListView.setBaseAdapter(mRecordAdapter);
		// 更新列表数据
		mRecordAdapter.updata(balanceData, billType);
		// Sets the footers for the newly loaded tab so an empty tab shows its empty footer at
		// once.
		refreshFooterState(balanceData, billType);
	}

	/**
	 * 根据tab状态更改footer视图的样式
	 * 
	 * @param balanceData
	 * @param billType
	 */
	public void refreshFooterState(BalanceData balanceData, String billType) {
		// listAll stays null for any code other than "A", "I" or "O". When ListUtil.isEmpty
		// reports the chosen records empty, loading more is switched off and the empty footer
		// replaces the load-more footer; otherwise loading more is switched back on and the
		// load-more footer is left as it is.
		List<BalanceInfo> listAll = null;
		if (billType.equals("A")) {
			listAll = balanceData.allBalanceInfos.records;
		} else if (billType.equals("I")) {
			listAll = balanceData.incomeBalanceInfos.records;
		} else if (billType.equals("O")) {
			listAll = balanceData.outlayBalanceInfos.records;
		}
		if (ListUtil.isEmpty(listAll)) {
			mBalanceListView.setLoadEnable(false);
			mBalanceListView.getLoadMoreFooterView().hide();
			mBalanceListView.getEmptyFooterView().show();
		} else {
			mBalanceListView.setLoadEnable(true);
			mBalanceListView.getEmptyFooterView().hide();
		}

	}

	/**
	 * 根据tab状态求底更多数据情况更改footer视图的样式
	 * 
	 * @param isAllLoadMoreEmpty
	 * @param isIncomeLoadMoreEmpty
	 * @param isOutlayLoadMoreEmpty
	 * @param billType
	 */
	public void refreshLoadMoreEmptyState(Boolean isAllLoadMoreEmpty,
			Boolean isIncomeLoadMoreEmpty, Boolean isOutlayLoadMoreEmpty,
			String billType) {
		// Only the flag for the current tab counts: with billType "I", isIncomeLoadMoreEmpty true
		// disables loading more even when the other two flags are false. When no condition holds
		// nothing changes, so an earlier disable is not undone here.
		if((billType.equals("A") && isAllLoadMoreEmpty)
				|| (billType.equals("I") && isIncomeLoadMoreEmpty)
				|| (billType.equals("O") && isOutlayLoadMoreEmpty)){
			mBalanceListView.setLoadEnable(false);			
			mBalanceListView.getEmptyFooterView().hide();
		}
	}

	/**
	 * Maps each tab container's id to its bill type code; only these three containers get this
	 * listener.
	 */
	private OnClickListener mTabClick = new OnClickListener() {
		@Override
		public void onClick(View v) {
			switch (v.getId()) {
			case R.id.balance_all:
				updateSelectedTab("A");
				break;
			case R.id.balance_income:
				updateSelectedTab("I");
				break;
			case R.id.balance_outlay:
				updateSelectedTab("O");
				break;
			}
		}
	};

	/**
	 * The listener is called before the restyle, so inside onChanged getTabSelected still returns
	 * the previous code. A code other than the three neither notifies nor restyles.
	 */
	public void updateSelectedTab(String billType) {
		if (billType.equals("A")) {
			if (mOnSlideSwitcherChangedListener != null) {
				mOnSlideSwitcherChangedListener.onChanged("A");
			}
		} else if (billType.equals("I")) {
			if (mOnSlideSwitcherChangedListener != null) {
				mOnSlideSwitcherChangedListener.onChanged("I");
			}
		} else if (billType.equals("O")) {
			if (mOnSlideSwitcherChangedListener != null) {
				mOnSlideSwitcherChangedListener.onChanged("O");
			}
		}
		updateSelectedTabWithoutNotice(billType);
	}

	/**
	 * 切换tab样式
	 * 
	 * @param item
	 */
	public void updateSelectedTabWithoutNotice(String item) {
		// Exactly one tab gets the hyperlinks color and a visible underline. The other two get
		// text_main and INVISIBLE underlines, which keep their space in the layout. An unknown
		// code leaves mSelect and the styling unchanged.
		if (item.equals("A")) {
			mSelect = "A";
			mAllTabTxt
					.setTextColor(getResources().getColor(R.color.hyperlinks));
			mAllTabRedLineView.setVisibility(View.VISIBLE);
			mIncomeTabTxt.setTextColor(getResources().getColor(
					R.color.text_main));
			mIncomeTabRedLineView.setVisibility(View.INVISIBLE);
			mOutlayTabTxt
					.setTextColor(getResources().getColor(R.color.text_main));
			mOutlayTabRedLineView.setVisibility(View.INVISIBLE);
		} else if (item.equals("I")) {
			mSelect = "I";
			mAllTabTxt
					.setTextColor(getResources().getColor(R.color.text_main));
			mAllTabRedLineView.setVisibility(View.INVISIBLE);
			mIncomeTabTxt.setTextColor(getResources().getColor(
					R.color.hyperlinks));
			mIncomeTabRedLineView.setVisibility(View.VISIBLE);
			mOutlayTabTxt
					.setTextColor(getResources().getColor(R.color.text_main));
			mOutlayTabRedLineView.setVisibility(View.INVISIBLE);
		} else if (item.equals("O")) {
			mSelect = "O";
			mAllTabTxt
					.setTextColor(getResources().getColor(R.color.text_main));
			mAllTabRedLineView.setVisibility(View.INVISIBLE);
			mIncomeTabTxt.setTextColor(getResources().getColor(
					R.color.text_main));
			mIncomeTabRedLineView.setVisibility(View.INVISIBLE);
			mOutlayTabTxt.setTextColor(getResources().getColor(
					R.color.hyperlinks));
			mOutlayTabRedLineView.setVisibility(View.VISIBLE);
		}
	}

	/**
	 * 刷新余额数据
	 * 
	 * @param balanceData
	 * @param billType
	 */
	public void refreshBalanceMainInfo(BalanceData balanceData, String billType) {
		// Reattaches the existing adapter before loading new data, and does nothing until
		// initBalanceMainInfo has created that adapter; unlike initBalanceMainInfo, it leaves the
		// footers alone.
		if (mBalanceListView != null && mRecordAdapter != null) {
			mBalanceListView.setBaseAdapter(mRecordAdapter);
			mRecordAdapter.updata(balanceData, billType);
		}
	}

	/**
	 * 更新adapter
	 * 
	 * @param balanceData
	 * @param billType
	 */
	public void updateBalanceListInfo(BalanceData balanceData, String billType) {
		// Loads new data into the already attached adapter without resetting it on the list.
		if (mBalanceListView != null && mRecordAdapter != null) {
			mRecordAdapter.updata(balanceData, billType);
		}
	}

	public CPBalanceListView getCPBalanceListView() {
		return mBalanceListView;
	}

	public String getTabSelected() {
		return mSelect;
	}

	/**
	 * Changes only the stored code; tab colors and underlines stay as they were until
	 * updateSelectedTabWithoutNotice runs.
	 */
	public void setTabSelected(String select) {
		mSelect = select;
	}

	public void setOnSlideSwitcherOutterChangedListener(
			OnSlideSwitcherOutterChangedListener listener) {
		mOnSlideSwitcherChangedListener = listener;
	}

	/**
	 * Receives "A", "I" or "O" from updateSelectedTab before the tab styles change.
	 */
	public interface OnSlideSwitcherOutterChangedListener {
		public abstract void onChanged(String item);
	}

	public LinearLayout getTabLayout() {
		return mTabLayout;
	}

}
