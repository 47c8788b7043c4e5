/*
 * Fragment for the balance screen: a header with the balance and a level tip, and a record list
 * with three tabs keyed "A", "I" and "O". onCreateView inflates the layout once, keeps it, and
 * starts loadClassInfo; on success that request fills the header and plays a synthetic drag
 * gesture on the main view. Tab switches come from both an outer switcher and an inner tab bar,
 * and each switch swaps the adapter's records and restores that tab's saved scroll position.
 * Pull-to-refresh reloads the first page of the current tab, and load-more appends pages. Shared
 * state is mBalanceData, which holds per-tab pages and the current type, plus per-tab scroll
 * positions and load-more-exhausted flags.
 */
package com.jd.robile.account.plugin.balance.ui.main;

import android.annotation.TargetApi;
import android.app.Activity;
import android.content.Intent;
import android.os.Build;
import android.os.Bundle;
import android.os.SystemClock;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.jd.robile.account.plugin.R;
import com.jd.robile.account.plugin.balance.entity.AccountLevel;
import com.jd.robile.account.plugin.balance.entity.BalanceAmountAndLevelInfo;
import com.jd.robile.account.plugin.balance.entity.BalanceRecordsInfo;
import com.jd.robile.account.plugin.balance.model.BalanceModel;
import com.jd.robile.account.plugin.balance.widget.CPBalanceListView;
import com.jd.robile.account.plugin.balance.widget.CPBalanceMainView;
import com.jd.robile.account.plugin.core.client.CommonResultHandler;
import com.jd.robile.account.plugin.core.common.CommonFragment;
import com.jd.robile.account.plugin.frame.BaseActivity;
import com.jd.robile.account.plugin.realname.ui.bindcard.BindCardActivity;
import com.jd.robile.account.plugin.recharge.ui.RechargeActivity;
import com.jd.robile.account.plugin.withdraw.ui.WithDrawActivity;
import com.jd.robile.plugin.widget.dialog.JDRDialog;
import com.jd.robile.plugin.widget.toast.JDRToast;
import com.jd.robile.plugin.widget.utils.ViewUtil;

/**
 * 资金Fragment
 */
public class BalanceFragment extends CommonFragment {
    /**
     * Marks a tab that has no saved scroll position; restoring such a tab jumps to
     * BALANCE_LIST_ITEM_POSITION_FIRST.
     */
    private static final int BALANCE_LIST_ITEM_POSITION_NONE = -1;
    /**
     * Row passed to setSelectionFromTop when a tab is opened with no saved position.
     */
    private static final int BALANCE_LIST_ITEM_POSITION_FIRST = 2;
    /**
     * A saved position equal to this value makes the restore step leave the list where it is, with
     * no setSelectionFromTop call.
     */
    private static final int BALANCE_LIST_ITEM_POSITION_HEADER = 1;

    /**
     * Used for bind-card, recharge and withdraw launches; onActivityResult reloads balance and
     * level only for this code with RESULT_OK.
     */
    private static final int REQUEST_CODE_REFRESH = 1000;
    /** 所有、收入、支出列表第一个可见项所在位置 */
    private int mIncomeItemPosition = BALANCE_LIST_ITEM_POSITION_NONE;
    /**
     * Each value is the list's getFirstVisiblePosition, captured when leaving that tab while the
     * tab layout is shown, and restored as value + 1 on return.
     */
    private int mOutlayItemPosition = BALANCE_LIST_ITEM_POSITION_NONE;
    private int mAllItemPosition = BALANCE_LIST_ITEM_POSITION_NONE;
    /** 监听是否有滑动动作发生 */
    private boolean mIsListScrolling = false;

    /**
     * Cast from mUIData on every onCreateView; all request callbacks read and write tab pages and
     * the current type here.
     */
    private BalanceData mBalanceData;
    private CPBalanceMainView mBalanceMainView;
    /** 资金页面列表是否到底部 */
    private boolean mIsAllLoadMoreEmpty = false;
    /**
     * Set by addDistinct and refreshAllMainInfo, cleared by refreshRecords and
     * initBalanceMainView; while a tab's flag is true, switching to it shows the empty load-more
     * state instead of refreshFooterState.
     */
    private boolean mIsIncomeLoadMoreEmpty = false;
    private boolean mIsOutlayLoadMoreEmpty = false;

    /**
     * Root view kept across onDestroyView/onCreateView, so a recreated view reuses the same
     * widgets, listeners and list contents.
     */
    private View mLayout = null;
    /** 网络请求出错时显示区域：错误提示和刷新控件 */
    private ViewGroup mErrorView = null;
    /** 余额 */
    private TextView mBalanceValueText;
    /** 实名分类提示及说明 */
    private ViewGroup mClassTipView;
    /**
     * Text of the level tip; showLevelTipView may make it open the bind-card dialog.
     */
    private TextView mClassTipTxt;

    @Override
    public void onDestroyView() {
        // mLayout is never set back to null, so after the first inflate this always runs and
        // detaches the kept view.
        if (mLayout != null) {
            // 这里要去掉，否则下次进来，会产生 The specified child already has a parent 异常
            ((ViewGroup) mLayout.getParent()).removeView(mLayout);
        }
        super.onDestroyView();
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Rebound before the first-time setup below, because that setup reads curBalanceType and
        // level data from it.
        mBalanceData = (BalanceData) mUIData;
        // Only the first call inflates and wires listeners; later calls return the kept view
        // without sending any request.
        if (mLayout == null) {
            mLayout = inflater.inflate(R.layout.balance_listview, container, false);
            mBalanceMainView = (CPBalanceMainView) mLayout.findViewById(R.id.balance_main_view);
            // Sends the balance-and-level request; its start hook shows the host's network
            // progress and its finish hook dismisses it.
            loadClassInfo();
            mErrorView = (ViewGroup) mLayout.findViewById(R.id.layout_error);
            mErrorView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Retrying from the error area rebuilds the main view from the data already
                    // held; it sends no new request.
                    prepareBalanceData();
                }
            });
            initBalanceMainView(mLayout);
        }
        return mLayout;
    }

    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);
    }

    @Override
    public void onDetach() {
        super.onDetach();
    }

    @Override
    public void onResume() {
        super.onResume();

        updateHeaderInfo();
    }

    private void updateHeaderInfo() {
    }

    /**
     * 初始化资金主界面
     */
    private void initBalanceMainView(final View view) {
        // Both the inner list tabs and the outer switcher start on the same tab, so the two tab
        // bars agree.
        mBalanceMainView.getCPBalanceListView().setTabSelected(mBalanceData.curBalanceType);
        mBalanceMainView.setTabSelected(mBalanceData.curBalanceType);
        // 准备资金数据
        prepareBalanceData();

        // 刷新、加载更多 是否到底部设置为默认值
        mIsAllLoadMoreEmpty = false;
        mIsIncomeLoadMoreEmpty = false;
        mIsOutlayLoadMoreEmpty = false;
        // 下拉刷新、加载更多
        mBalanceMainView.getCPBalanceListView().setCPBalanceListViewListener(mCPListListener);
        // 滑动监听
        mBalanceMainView.getCPBalanceListView().setOnBalanceListScrollStateListener(
                new CPBalanceListView.OnBanlanceListScrollStateListener() {
                    // The flag is read by the outer switcher listener to decide whether to pass
                    // the list to ViewUtil.click before switching.
                    @Override
                    public void onBalanceListScrolling() {
                        mIsListScrolling = true;
                    }

                    @Override
                    public void onBalanceListScrollStop() {
                        mIsListScrolling = false;
                    }
                });
        // CPBalanceMainView 添加 OnSlideSwitcherOutterChangedListener 监听
        mBalanceMainView.setOnSlideSwitcherOutterChangedListener(new CPBalanceMainView.OnSlideSwitcherOutterChangedListener() {
            // Outer switcher: any state other than "A", "I" or "O" is ignored; unlike the inner
            // tabs it does not replay the drag gesture.
            @Override
            public void onChanged(String selectState) {
                // If the list is still moving, it is handed to ViewUtil.click before the tab is
                // changed.
                if (selectState.equals("A")) {
                    if (mIsListScrolling) {
                        ViewUtil.click(mBalanceMainView.getCPBalanceListView());
                    }
                    changeToAllList();
                } else if (selectState.equals("I")) {
                    if (mIsListScrolling) {
                        ViewUtil.click(mBalanceMainView.getCPBalanceListView());
                    }
                    changeToIncomeList();
                } else if (selectState.equals("O")) {
                    if (mIsListScrolling) {
                        ViewUtil.click(mBalanceMainView.getCPBalanceListView());
                    }
                    changeToOutlayList();
                }
            }
        });
        // Inner tab change switches the list and then replays the synthetic drag on the main view.
        mBalanceMainView.getCPBalanceListView().setOnTabInnerChangedListener(new CPBalanceListView.OnTabInnerChangedListener() {
            @Override
            public void onChanged(String selectState) {
                if (selectState.equals("A")) {
                    changeToAllList();
                    autoRefreshListView();
                } else if (selectState.equals("I")) {
                    changeToIncomeList();
                    autoRefreshListView();
                } else if (selectState.equals("O")) {
                    changeToOutlayList();
                    autoRefreshListView();
                }
            }
        });
        // Also looked up again in showLevelTipView, which sets its text.
        mBalanceValueText = (TextView) view.findViewById(R.id.txt_balance_value);

        // Both buttons share mViewClick, which picks the target activity by view id.
        view.findViewById(R.id.balance_recharge).setOnClickListener(mViewClick);
        view.findViewById(R.id.balance_withdraw).setOnClickListener(mViewClick);
    }

    /**
     * Plays one synthetic drag on the main view: DOWN at (50,50), MOVEs to y = 100, 200, 500, 900,
     * 1000, then UP at y = 1000, roughly 50 ms apart, for a 950-pixel downward pull over about 300
     * ms. Sleeping happens on a worker thread, so the UI thread stays free while each event is
     * posted to it.
     */
    private void autoRefreshListView() {
        new Thread() {

            @Override
            public void run() {
                // All seven events share this down time, so the view treats them as one gesture
                // rather than separate touches.
                final long downTime = SystemClock.uptimeMillis();

                mActivity.getHostActivity().runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        MotionEvent ev_down = MotionEvent.obtain(downTime, SystemClock.uptimeMillis(),
                                MotionEvent.ACTION_DOWN, 50, 50, 0);
                        // Each event comes from MotionEvent's pool and is recycled right after
                        // dispatch.
                        mBalanceMainView.dispatchTouchEvent(ev_down);
                        ev_down.recycle();
                    }
                });

                // Sleeps on the worker thread; the posted Runnables run on the UI thread in the
                // order they were posted.
                SystemClock.sleep(50);
                mActivity.getHostActivity().runOnUiThread(new Runnable() {

                    @Override
                    public void run() {
                        MotionEvent ev_move1 = MotionEvent.obtain(downTime, SystemClock.uptimeMillis(),
                                MotionEvent.ACTION_MOVE, 50, 100, 0);
                        mBalanceMainView.dispatchTouchEvent(ev_move1);
                        ev_move1.recycle();
                    }
                });

                SystemClock.sleep(50);
                mActivity.getHostActivity().runOnUiThread(new Runnable() {

                    @Override
                    public void run() {
                        MotionEvent ev_move2 = MotionEvent.obtain(downTime, SystemClock.uptimeMillis(),
                                MotionEvent.ACTION_MOVE, 50, 200, 0);
                        mBalanceMainView.dispatchTouchEvent(ev_move2);
                        ev_move2.recycle();
                    }
                });

                SystemClock.sleep(50);
                mActivity.getHostActivity().runOnUiThread(new Runnable() {

                    @Override
                    public void run() {
                        MotionEvent ev_move3 = MotionEvent.obtain(downTime, SystemClock.uptimeMillis(),
                                MotionEvent.ACTION_MOVE, 50, 500, 0);
                        mBalanceMainView.dispatchTouchEvent(ev_move3);
                        ev_move3.recycle();
                    }
                });

                SystemClock.sleep(50);
                mActivity.getHostActivity().runOnUiThread(new Runnable() {

                    @Override
                    public void run() {
                        MotionEvent ev_move4 = MotionEvent.obtain(downTime, SystemClock.uptimeMillis(),
                                MotionEvent.ACTION_MOVE, 50, 900, 0);
                        mBalanceMainView.dispatchTouchEvent(ev_move4);
                        ev_move4.recycle();
                    }
                });

                SystemClock.sleep(50);
                mActivity.getHostActivity().runOnUiThread(new Runnable() {

                    @Override
                    public void run() {
                        MotionEvent ev_move5 = MotionEvent.obtain(downTime, SystemClock.uptimeMillis(),
                                MotionEvent.ACTION_MOVE, 50, 1000, 0);
                        mBalanceMainView.dispatchTouchEvent(ev_move5);
                        ev_move5.recycle();
                    }
                });

                SystemClock.sleep(50);
                mActivity.getHostActivity().runOnUiThread(new Runnable() {

                    @Override
                    public void run() {
                        // UP is placed at the last MOVE's y so the gesture ends where the drag
                        // stopped.
                        MotionEvent ev_up = MotionEvent.obtain(downTime, SystemClock.uptimeMillis(),
                                MotionEvent.ACTION_UP, 50, 1000, 0);
                        mBalanceMainView.dispatchTouchEvent(ev_up);
                        ev_up.recycle();
                    }
                });
            }
        }.start();
    }

    /** 切换到全部记录列表 */
    @TargetApi(Build.VERSION_CODES.LOLLIPOP)
    private void changeToAllList() {
        // 从收入/支出列表切换过来，记住之前位置
        if (mBalanceMainView.getTabLayout().isShown()) {
            // The position of the tab being left is saved only while the tab layout is visible;
            // when it is hidden nothing is saved or restored.
            if ("I".equals(mBalanceData.curBalanceType)) {
                mIncomeItemPosition = mBalanceMainView.getCPBalanceListView().getFirstVisiblePosition();
            } else if ("O".equals(mBalanceData.curBalanceType)) {
                mOutlayItemPosition = mBalanceMainView.getCPBalanceListView().getFirstVisiblePosition();
            }
        }
        // Set before the adapter refill and footer update, which use the new current type.
        mBalanceData.curBalanceType = "A";
        // With no adapter yet, only the type and positions change.
        if (mBalanceMainView.mRecordAdapter != null) {
            mBalanceMainView.mRecordAdapter.updateListInfo(mBalanceData.allBalanceInfos.records, "A");
            mBalanceMainView.mRecordAdapter.notifyDataSetChanged();
        }
        // 有收入支出切换Tab时，列表定位到之前的滚动位置
        if (mBalanceMainView.getTabLayout().isShown()) {
            // With a tab height of 100, saved NONE jumps to row 2 at offset 99, saved 1 leaves the
            // list in place, and saved 5 jumps to row 6 at offset 99.
            if (mAllItemPosition == BALANCE_LIST_ITEM_POSITION_NONE || mAllItemPosition == BALANCE_LIST_ITEM_POSITION_HEADER) {
                if (mAllItemPosition == BALANCE_LIST_ITEM_POSITION_NONE) {
                    mBalanceMainView.getCPBalanceListView().setSelectionFromTop(BALANCE_LIST_ITEM_POSITION_FIRST,
                            mBalanceMainView.getTabLayout().getHeight() - 1);
                }
            } else {
                mBalanceMainView.getCPBalanceListView().setSelectionFromTop(mAllItemPosition + 1,
                        mBalanceMainView.getTabLayout().getHeight() - 1);
            }
        }
        // 设置FooterView状态
        if (mIsAllLoadMoreEmpty) {
            // An exhausted tab gets the empty load-more footer, and any other tab gets
            // refreshFooterState.
            mBalanceMainView.refreshLoadMoreEmptyState(mIsAllLoadMoreEmpty, mIsIncomeLoadMoreEmpty,
                    mIsOutlayLoadMoreEmpty, "A");
        } else {
            mBalanceMainView.refreshFooterState(mBalanceData, "A");
        }
    }

    /** 切换到收入列表 */
    @TargetApi(Build.VERSION_CODES.LOLLIPOP)
    private void changeToIncomeList() {
        // 从全部/支出列表切换过来，记住之前位置
        if (mBalanceMainView.getTabLayout().isShown()) {
            // Same save, refill, restore and footer steps as changeToAllList, with income fields.
            if ("A".equals(mBalanceData.curBalanceType)) {
                mAllItemPosition = mBalanceMainView.getCPBalanceListView().getFirstVisiblePosition();
            } else if ("O".equals(mBalanceData.curBalanceType)) {
                mOutlayItemPosition = mBalanceMainView.getCPBalanceListView().getFirstVisiblePosition();
            }
        }
        mBalanceData.curBalanceType = "I";
        if (mBalanceMainView.mRecordAdapter != null) {
            mBalanceMainView.mRecordAdapter.updateListInfo(mBalanceData.incomeBalanceInfos.records, "I");
            mBalanceMainView.mRecordAdapter.notifyDataSetChanged();
        }
        // 有收入支出切换Tab时，列表定位到之前的滚动位置
        if (mBalanceMainView.getTabLayout().isShown()) {
            if (mIncomeItemPosition == BALANCE_LIST_ITEM_POSITION_NONE
                    || mIncomeItemPosition == BALANCE_LIST_ITEM_POSITION_HEADER) {
                if (mIncomeItemPosition == BALANCE_LIST_ITEM_POSITION_NONE) {
                    mBalanceMainView.getCPBalanceListView().setSelectionFromTop(BALANCE_LIST_ITEM_POSITION_FIRST,
                            mBalanceMainView.getTabLayout().getHeight() - 1);
                }
            } else {
                mBalanceMainView.getCPBalanceListView().setSelectionFromTop(mIncomeItemPosition + 1,
                        mBalanceMainView.getTabLayout().getHeight() - 1);
            }
        }
        // 设置FooterView状态
        if (mIsIncomeLoadMoreEmpty) {
            mBalanceMainView.refreshLoadMoreEmptyState(mIsAllLoadMoreEmpty, mIsIncomeLoadMoreEmpty,
                    mIsOutlayLoadMoreEmpty, "I");
        } else {
            mBalanceMainView.refreshFooterState(mBalanceData, "I");
        }
    }

    /** 切换到支出列表 */
    @TargetApi(Build.VERSION_CODES.LOLLIPOP)
    private void changeToOutlayList() {
        // 从全部/收入列表切换过来，记住之前位置
        if (mBalanceMainView.getTabLayout().isShown()) {
            // Same save, refill, restore and footer steps as changeToAllList, with outlay fields.
            if ("A".equals(mBalanceData.curBalanceType)) {
                mAllItemPosition = mBalanceMainView.getCPBalanceListView().getFirstVisiblePosition();
            } else if ("I".equals(mBalanceData.curBalanceType)) {
                mIncomeItemPosition = mBalanceMainView.getCPBalanceListView().getFirstVisiblePosition();
            }
        }
        mBalanceData.curBalanceType = "O";
        if (mBalanceMainView.mRecordAdapter != null) {
            mBalanceMainView.mRecordAdapter.updateListInfo(mBalanceData.outlayBalanceInfos.records, "O");
            mBalanceMainView.mRecordAdapter.notifyDataSetChanged();
        }
        // 有收入支出切换Tab时，列表定位到之前的滚动位置
        if (mBalanceMainView.getTabLayout().isShown()) {
            if (mOutlayItemPosition == BALANCE_LIST_ITEM_POSITION_NONE
                    || mOutlayItemPosition == BALANCE_LIST_ITEM_POSITION_HEADER) {
                if (mOutlayItemPosition == BALANCE_LIST_ITEM_POSITION_NONE) {
                    mBalanceMainView.getCPBalanceListView().setSelectionFromTop(BALANCE_LIST_ITEM_POSITION_FIRST,
                            mBalanceMainView.getTabLayout().getHeight() - 1);
                }
            } else {
                mBalanceMainView.getCPBalanceListView().setSelectionFromTop(mOutlayItemPosition + 1,
                        mBalanceMainView.getTabLayout().getHeight() - 1);
            }
        }
        // 设置FooterView状态
        if (mIsOutlayLoadMoreEmpty) {
            mBalanceMainView.refreshLoadMoreEmptyState(mIsAllLoadMoreEmpty, mIsIncomeLoadMoreEmpty,
                    mIsOutlayLoadMoreEmpty, "O");
        } else {
            mBalanceMainView.refreshFooterState(mBalanceData, "O");
        }
    }

    /** 监听下拉刷新、加载更多 */
    private CPBalanceListView.CPBalanceListViewListener mCPListListener = new CPBalanceListView.CPBalanceListViewListener() {

        @Override
        public void onRefresh() {
            // Pull-to-refresh: clears every load-more flag and reloads the first page of the
            // current tab.
            refreshRecords();
        }

        @Override
        public void onLoadMore() {
            // Load-more always targets the tab shown at that moment.
            loadMoreListInfo(mBalanceData.curBalanceType);
        }
    };

    /** 加载更多，添加列表数据 */
    public void loadMoreListInfo(final String balanceType) {

        // Stays empty when balanceType is not one of the three keys; otherwise it is the timeStamp
        // of the last page held for that tab.
        String refTime = "";
        if ("A".equals(balanceType)) {
            refTime = mBalanceData.allBalanceInfos.timeStamp;
        }
        if ("I".equals(balanceType)) {
            refTime = mBalanceData.incomeBalanceInfos.timeStamp;
        }
        if ("O".equals(balanceType)) {
            refTime = mBalanceData.outlayBalanceInfos.timeStamp;
        }
        BalanceModel balanceManager = new BalanceModel(getActivity());
        // The type sent is curBalanceType, while refTime came from balanceType; the shown caller
        // passes curBalanceType, so the two match there.
        balanceManager.getBalanceRecords(mBalanceData.curBalanceType, BalanceActivity.mPageSize, refTime,
                new CommonResultHandler<BalanceRecordsInfo>() {

                    @Override
                    protected boolean onStart() {
                        return mActivity.checkNetWork();
                    }

                    @Override
                    protected void onFinish() {
                        // Runs after any outcome: commits the list view and hides the host
                        // progress indicator.
                        mBalanceMainView.getCPBalanceListView().commit();
                        mActivity.dismissProgress();
                    }

                    @Override
                    protected void onSuccess(int resultCode, BalanceRecordsInfo data, String message) {
                        super.onSuccess(resultCode, data, message);
                        if (data != null) {
                            // Merges the page and may set that tab's exhausted flag before the
                            // footer and list are redrawn for the current tab.
                            addDistinct(data, balanceType);
                            mBalanceMainView.refreshLoadMoreEmptyState(mIsAllLoadMoreEmpty, mIsIncomeLoadMoreEmpty,
                                    mIsOutlayLoadMoreEmpty, mBalanceData.curBalanceType);
                            mBalanceMainView.updateBalanceListInfo(mBalanceData, mBalanceData.curBalanceType);
                        }
                        // The record view is shown even when no data came back.
                        showRecordView();
                    }

                    @Override
                    protected void onFailure(String message) {
                        // A failed load-more only shows a toast; the list and footer stay as they
                        // were.
                        JDRToast.makeText(getActivity(), message).show();
                    }

                    // Hides both the list area and the error area while the handler reports
                    // waiting.
                    protected void onWaiting(String message) {
                        showWaiting(message);
                    }
                });
    }

    /** Add list data */
    private void addDistinct(BalanceRecordsInfo infos, String balanceType) {

        // Null data or an empty type changes neither records nor flags.
        if (infos == null || TextUtils.isEmpty(balanceType)) {
            return;
        }
        if (balanceType.equals("A")) {
            // An empty page marks the tab exhausted without merging. A non-empty page is merged
            // and also marks it exhausted when hasNext is false; for example, 10 records with
            // hasNext false are added, and the next switch to that tab shows the empty load-more
            // footer.
            if (infos.records.size() == 0) {
                mIsAllLoadMoreEmpty = true;
            } else {
                mBalanceData.allBalanceInfos.getListBanlanceRecordsInfo(infos);
                if (!infos.hasNext) {
                    mIsAllLoadMoreEmpty = true;
                }
            }
        } else if (balanceType.equals("I")) {
            if (infos.records.size() == 0) {
                mIsIncomeLoadMoreEmpty = true;
            } else {
                mBalanceData.incomeBalanceInfos.getListBanlanceRecordsInfo(infos);
                if (!infos.hasNext) {
                    mIsIncomeLoadMoreEmpty = true;
                }
            }
        } else if (balanceType.equals("O")) {
            if (infos.records.size() == 0) {
                mIsOutlayLoadMoreEmpty = true;
            } else {
                mBalanceData.outlayBalanceInfos.getListBanlanceRecordsInfo(infos);
                if (!infos.hasNext) {
                    mIsOutlayLoadMoreEmpty = true;
                }
            }
        }
    }

    /**
     * Requests the first page for billType with an empty reference time; on success the tab's
     * stored page is replaced rather than appended to.
     */
    private void refreshAllMainInfo(final String billType) {
        mBalanceData.allRefTime = "";
        BalanceModel balanceManager = new BalanceModel(getActivity());
        balanceManager.getBalanceRecords(billType, BalanceActivity.mPageSize, mBalanceData.allRefTime,
                new CommonResultHandler<BalanceRecordsInfo>() {

                    @Override
                    protected boolean onStart() {
                        return mActivity.checkNetWork();
                    }

                    @Override
                    protected void onSuccess(int resultCode, BalanceRecordsInfo data, String message) {
                        super.onSuccess(resultCode, data, message);
                        // The reply can arrive after the fragment is removed, so it returns
                        // without touching views or data.
                        if (BalanceFragment.this.isAdded() == false) {
                            return;
                        }

                        // Only code 0 updates the data; any other code shows the server message as
                        // a toast.
                        switch (resultCode) {
                            case 0:
                                if (data != null) {
                                    // The refreshed page replaces, rather than extends, the
                                    // records of the tab it was requested for, even if the user
                                    // has switched tabs meanwhile. The list then scrolls back to the top.
                                    if (billType.equals("A")) {
                                        mBalanceData.allBalanceInfos = data;
                                    } else if (billType.equals("I")) {
                                        mBalanceData.incomeBalanceInfos = data;
                                    } else if (billType.equals("O")) {
                                        mBalanceData.outlayBalanceInfos = data;
                                    }
                                    // Redrawn for the tab shown now, which may differ from
                                    // billType.
                                    mBalanceMainView.refreshBalanceMainInfo(mBalanceData, mBalanceData.curBalanceType);
                                    mBalanceMainView.getCPBalanceListView().setSelection(0);
                                    mBalanceMainView.refreshFooterState(mBalanceData, mBalanceData.curBalanceType);
                                    // A first page that is also the last leaves nothing to load.
                                    if (!data.hasNext && !data.records.isEmpty()) {
                                        mIsAllLoadMoreEmpty |= "A".equals(billType);
                                        mIsIncomeLoadMoreEmpty |= "I".equals(billType);
                                        mIsOutlayLoadMoreEmpty |= "O".equals(billType);
                                        mBalanceMainView.refreshLoadMoreEmptyState(mIsAllLoadMoreEmpty,
                                                mIsIncomeLoadMoreEmpty, mIsOutlayLoadMoreEmpty, mBalanceData.curBalanceType);
                                    }
                                    showRecordView();
                                    updateHeaderInfo();
                                }
                                break;

                            default:
                                JDRToast.makeText(getActivity(), message).show();
                                break;
                        }
                    }

                    @Override
                    protected void onFailure(String message) {
                        // Failure shows a toast; unlike loadClassInfo it does not switch to the
                        // error view.
                        super.onFailure(message);
                        JDRToast.makeText(getActivity(), message).show();
                    }

                    @Override
                    protected void onFinish() {
                        // Checked again because finish can also run after removal; commit touches
                        // the list view.
                        if (BalanceFragment.this.isAdded() == false) {
                            return;
                        }
                        mBalanceMainView.getCPBalanceListView().commit();
                    }
                });
    }

    /** 准备资金数据 */
    private void prepareBalanceData() {
        // 初始化资金主界面
        mBalanceMainView.initBalanceMainInfo(mBalanceData, mBalanceData.curBalanceType);
        // Builds the main view from mBalanceData alone, then shows the list and hides the error
        // area.
        showRecordView();
        updateHeaderInfo();
    }

    /** 显示成功请求之后的视图 */
    private void showRecordView() {
        // The list area and the error area are toggled as a pair: showRecordView and showError
        // show exactly one, and showWaiting hides both.
        mErrorView.setVisibility(View.GONE);
        mBalanceMainView.setVisibility(View.VISIBLE);
    }

    /** 显示网络错误时的视图 */
    private void showError() {
        mErrorView.setVisibility(View.VISIBLE);
        mBalanceMainView.setVisibility(View.GONE);
    }

    /** 网络请求过程中视图的处理 */
    private void showWaiting(String message) {
        mErrorView.setVisibility(View.GONE);
        mBalanceMainView.setVisibility(View.GONE);
    }

    /**
     * Clears the exhausted flags of all three tabs, though only the current tab is reloaded.
     */
    private void refreshRecords() {
        // 下拉刷新，加载更多状态归为false
        mIsAllLoadMoreEmpty = false;
        mIsIncomeLoadMoreEmpty = false;
        mIsOutlayLoadMoreEmpty = false;
        refreshAllMainInfo(mBalanceData.curBalanceType);
    }

    private void loadClassInfo() {
        BalanceModel balanceManager = new BalanceModel(getActivity());
        // With code 0 and data, the level info is stored, the header is filled and the drag
        // gesture runs. Null data is routed to onFailure, which shows the error view. A non-zero
        // code does nothing in this override.
        balanceManager.getBanlanceAndLevel(new CommonResultHandler<BalanceAmountAndLevelInfo>() {
            @Override
            protected boolean onStart() {
                return mActivity.showNetProgress(null);
            }

            @Override
            protected void onSuccess(int resultCode, BalanceAmountAndLevelInfo data, String message) {
                super.onSuccess(resultCode, data, message);
                if (resultCode == 0) {
                    if (data == null) {
                        onFailure("数据错误");
                    } else {
                        mBalanceData.levelAmountLimitInfo = data;
                        showLevelTipView(mLayout);
                        autoRefreshListView();
                    }
                }
            }

            @Override
            protected void onFailure(String message) {
                super.onFailure(message);
                showError();
            }

            @Override
            protected void onFinish() {
                mActivity.dismissProgress();
            }
        });
    }

    /**
     * The views are looked up on each call, so it also works after the layout is reused.
     */
    private void showLevelTipView(View view) {
        mClassTipView = (ViewGroup) view.findViewById(R.id.layout_classtip);
        mClassTipTxt = (TextView) view.findViewById(R.id.txt_classtip);
        mBalanceValueText = (TextView) view.findViewById(R.id.txt_balance_value); // 余额

        // Without level info the header keeps its current text.
        if (mBalanceData.levelAmountLimitInfo == null) {
            return;
        }
        AccountLevel level = mBalanceData.levelAmountLimitInfo.accountLevel;
        String amountBalance = mBalanceData.levelAmountLimitInfo.accountBalance;
        // An empty balance leaves the previous text in place.
        if (!TextUtils.isEmpty(amountBalance)) {
            mBalanceValueText.setText(amountBalance);
        }
        // The tip is shown only when both the level and its text are present.
        if (level == null || TextUtils.isEmpty(level.level) || TextUtils.isEmpty(level.plainText)) {
            return;
        }
        mClassTipTxt.setText(level.plainText);
        // Only level "0" makes the tip clickable. The dialog's OK button starts BindCardActivity
        // for REQUEST_CODE_REFRESH, so a RESULT_OK return reloads this header.
        if (level.level.equals("0")) {
            mClassTipTxt.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    JDRDialog dialog = new JDRDialog(getActivity());
                    dialog.setMsg(getString(R.string.realname_confirm_dialog));
                    dialog.setOkButton(getString(R.string.realname_confirm_dialog_ok), new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            Intent intent = new Intent();
                            intent.setClass(getActivity(), BindCardActivity.class);
                            intent.putExtra("realname|bindcard", 1);
                            mActivity.startActivityForResult(intent, REQUEST_CODE_REFRESH);
                        }
                    });
                    dialog.show();
                }
            });
        }
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Both the result and the request code must match; any other result, such as a cancel,
        // changes nothing.
        if (resultCode == BaseActivity.RESULT_OK && requestCode == REQUEST_CODE_REFRESH) {
            // 重新获取余额和实名等级并显示
            loadClassInfo();
        }
    }

    private View.OnClickListener mViewClick = new View.OnClickListener() {

        @Override
        public void onClick(View v) {
            // Ids other than the two buttons are ignored.
            switch (v.getId()) {
                // 充值
            case R.id.balance_recharge:
                Intent rechargeIntent = new Intent(mActivity.getContext(), RechargeActivity.class);
                // Recharge and withdraw use REQUEST_CODE_REFRESH too, so an 8888 result from them
                // also reloads the balance.
                mActivity.startActivityForResult(rechargeIntent, REQUEST_CODE_REFRESH);
                break;
            // 提现
            case R.id.balance_withdraw:
                Intent intent = new Intent(mActivity.getContext(), WithDrawActivity.class);
                // Withdraw uses the same request code, so a RESULT_OK return reloads balance and
                // level through onActivityResult.
                mActivity.startActivityForResult(intent, REQUEST_CODE_REFRESH);
                break;
            default:
                break;
            }
        }
    };
}
