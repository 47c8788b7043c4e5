/*
 * A ListView for a balance screen that stacks a pull-to-refresh header, a header with the balance
 * and three filter tabs, an empty-state footer and a load-more footer. onTouchEvent turns vertical
 * drags at the top into header height and drags at the bottom into footer bottom margin. On
 * release it either calls the CPBalanceListViewListener or animates the view back through
 * mScroller and computeScroll. The list registers itself as its own scroll listener, forwards
 * events to the caller's listener and tracks the tab strip's screen position to report when it
 * passes under the title bar. Callers end a refresh or load with commit, which also stamps the
 * refresh time.
 */
package com.jd.robile.account.plugin.balance.widget;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Context;
import android.graphics.Rect;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewTreeObserver;
import android.view.Window;
import android.view.animation.DecelerateInterpolator;
import android.widget.AbsListView;
import android.widget.BaseAdapter;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.Scroller;
import android.widget.TextView;

import com.jd.robile.account.plugin.R;
import com.jd.robile.frame.util.DecimalUtil;

import java.math.BigDecimal;
import java.text.SimpleDateFormat;
import java.util.Date;

/**
 * balance listview
 */
@SuppressLint("InflateParams")
public class CPBalanceListView extends ListView implements AbsListView.OnScrollListener {

	/**
	 * Kept so commit can call notifyDataSetChanged; it stays null until setBaseAdapter runs.
	 */
	private BaseAdapter mBaseAdapter = null;
	/**
	 * Formats the time commit writes into the header time view, such as 14:05:09.
	 */
	private SimpleDateFormat mDateFormat = new SimpleDateFormat("HH:mm:ss");

	/**
	 * A value of -1 means no drag is being tracked; onTouchEvent seeds it from the next event and
	 * resets it on release.
	 */
	private float mLastY = -1; // save event y
	private Scroller mScroller; // used for scroll back

	// the interface to trigger refresh and load more.
	private CPBalanceListViewListener mListViewListener;

	// -- header view
	private CPListViewHeader mHeaderView;
	// header view content
	private ViewGroup mHeaderViewContent;
	private TextView mHeaderTimeView;
	// header view height
	private int mHeaderViewHeight;
	// enable or disable pull down refresh feature
	private boolean mEnablePullRefresh = true;
	// is refreashing.
	private boolean mPullRefreshing = false;

	// -- footer view
	private CPListViewFooter mFooterView;
	// enable or disable pull up load more feature
	private boolean mEnablePullLoad = true;
	// is loading more.
	private boolean mPullLoading = false;
	// pull distance needed to trigger load more
	private static final int PULL_LOAD_MORE_DELTA = 50;
	// is footer ready
	private boolean mIsFooterReady = false;

	private LinearLayout mAllLayout;
	private View mAllTabRedLineView;
	private TextView mAllTabTxt;
	private LinearLayout mIncomeLayout;
	private View mIncomeTabRedLineView;
	private TextView mIncomeTabTxt;
	private LinearLayout mOutlayLayout;
	private View mOutlayTabRedLineView;
	private TextView mOutlayTabTxt;

	/**
	 * Selected tab code: "A" for all, "I" for income, "O" for outlay, matching the three tab
	 * layouts.
	 */
	private String mSelect = "A";

	// total list items, used to detect is at the bottom of listview.
	private int mTotalItemCount;

	// for mScroller, scroll back from header or footer.
	private int mScrollBack;
	/**
	 * Values for mScrollBack, which tell computeScroll whether the Scroller's current Y is a
	 * header height or a footer bottom margin.
	 */
	private final static int SCROLLBACK_HEADER = 0;
	private final static int SCROLLBACK_FOOTER = 1;

	/**
	 * Scroller durations are in milliseconds.
	 */
	private final static int SCROLL_DURATION = 400; // scroll back duration

	// pull distance is divided by this ratio
	private final static float OFFSET_RADIO = 1.8f;

	/**
	 * Set through the overridden setOnScrollListener; onScroll and onScrollStateChanged forward to
	 * it before doing their own work.
	 */
	private AbsListView.OnScrollListener mScrollListener; // user's scroll
															// listener

	private ViewGroup mTabLayout;
	/**
	 * Added after the refresh header, so the refresh header stays at list position 0 and this
	 * balance header is position 1.
	 */
	private View mBalanceMainInfoHeaderLayout;
	private CPBalanceListViewEmptyFooter mEmptyFooterView;
	private TextView mBalanceValueTxt;
	/**
	 * Told the tab code each time updateSelectedTab runs with a known code.
	 */
	private OnTabInnerChangedListener mOnSlideSwitcherInnerChangedListener;

	public CPBalanceListView(Context context) {
		super(context);
		initView(context);
	}

	public CPBalanceListView(Context context, AttributeSet attrs) {
		super(context, attrs);
		initView(context);
	}

	public CPBalanceListView(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
		initView(context);
	}

	private void initView(Context context) {
		mScroller = new Scroller(context, new DecelerateInterpolator());

		// init header view
		LayoutInflater inflater = (LayoutInflater) context
				.getSystemService(Context.LAYOUT_INFLATER_SERVICE);

		// Header states: 0 normal, 1 ready to refresh, 2 refreshing.
		mHeaderView = new CPListViewAnimHeader(context);
		((CPListViewAnimHeader) mHeaderView)
				.setCenterImg(R.drawable.listview_loading);

		// The content view's measured height becomes mHeaderViewHeight, the pull distance past
		// which a release triggers a refresh.
		mHeaderViewContent = (ViewGroup) mHeaderView
				.findViewById(R.id.cp_listview_header_content);
		mHeaderTimeView = (TextView) mHeaderView
				.findViewById(R.id.cp_listview_header_time);

		// mHeaderViewHeight stays 0 until the first layout, so before then any visible header
		// height counts as past the threshold.
		mHeaderView.getViewTreeObserver().addOnGlobalLayoutListener(
				new ViewTreeObserver.OnGlobalLayoutListener() {
					@Override
					public void onGlobalLayout() {
						mHeaderViewHeight = mHeaderViewContent.getHeight();

						getViewTreeObserver()
								.removeGlobalOnLayoutListener(this);
					}
				});

		// Order matters: the refresh header must be added first so that getFirstVisiblePosition()
		// == 0 means it is at the top.
		this.addHeaderView(mHeaderView);
		mHeaderViewContent.setVisibility(View.VISIBLE);
		mHeaderView.setState(CPListViewHeader.STATE_READY);

		mBalanceMainInfoHeaderLayout = inflater.inflate(
				R.layout.balance_main_info_list_header, null);

		this.addHeaderView(mBalanceMainInfoHeaderLayout);
		mBalanceValueTxt = (TextView) mBalanceMainInfoHeaderLayout
				.findViewById(R.id.txt_balance_value);

		mTabLayout = (ViewGroup) mBalanceMainInfoHeaderLayout
				.findViewById(R.id.layout_balance_tab_view);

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

		// No tab listener can be set yet, so this only paints "A" as the selected tab.
		updateSelectedTab("A");

		// Registers this view through super, because the overridden setOnScrollListener only
		// stores the caller's listener, to which onScroll and onScrollStateChanged forward.
		super.setOnScrollListener(this);

		mTabLayout.getLocationOnScreen(tabLayoutLocation);

		// footer view
		mFooterView = new CPListViewFooter(context);
		// A tap on the load-more footer starts loading just as a long enough pull-up does.
		mFooterView.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				startLoadMore();
			}
		});

		// Only the empty footer is added here; the load-more footer is added later by
		// setBaseAdapter so it ends up after this one.
		mEmptyFooterView = new CPBalanceListViewEmptyFooter(context);
		this.addFooterView(mEmptyFooterView);
	}

	/**
	 * Both are recomputed on every onScroll call and used to find where the tab strip sits under
	 * the title bar.
	 */
	private int statuBarHeight;
	private int titleBarHeight;

	/**
	 * Notifies the tab listener with the same code and then repaints through
	 * updateSelectedTabWithoutNotice; an unknown code notifies nobody and changes nothing.
	 */
	public void updateSelectedTab(String balanceType) {
		if (balanceType.equals("A")) {
			if (mOnSlideSwitcherInnerChangedListener != null) {
				mOnSlideSwitcherInnerChangedListener.onChanged("A");
			}

		} else if (balanceType.equals("I")) {
			if (mOnSlideSwitcherInnerChangedListener != null) {
				mOnSlideSwitcherInnerChangedListener.onChanged("I");
			}

		} else if (balanceType.equals("O")) {
			if (mOnSlideSwitcherInnerChangedListener != null) {
				mOnSlideSwitcherInnerChangedListener.onChanged("O");
			}
		}

		updateSelectedTabWithoutNotice(balanceType);

	}

	/**
	 * Highlights the chosen tab with the hyperlinks color and a visible line, dims the other two
	 * with text_main and hides their lines, and records the code in mSelect.
	 */
	public void updateSelectedTabWithoutNotice(String balanceType) {
		if (balanceType.equals("A")) {
			mSelect = "A";

			mAllTabTxt.setTextColor(getResources()
					.getColor(R.color.hyperlinks));
			mAllTabRedLineView.setVisibility(View.VISIBLE);

			mIncomeTabTxt.setTextColor(getResources().getColor(
					R.color.text_main));
			mIncomeTabRedLineView.setVisibility(View.INVISIBLE);

			mOutlayTabTxt
					.setTextColor(getResources().getColor(R.color.text_main));
			mOutlayTabRedLineView.setVisibility(View.INVISIBLE);

		} else if (balanceType.equals("I")) {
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

		} else if (balanceType.equals("O")) {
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

	private OnTabSwitchListener mOnTabSwitchListener;

	private OnBanlanceListScrollStateListener mOnBillListScrollStateListener;

	/**
	 * Filled in by getLocationOnScreen; index 1 is the tab strip's top Y on screen.
	 */
	private int[] tabLayoutLocation = new int[2];

	private int[] titleLayoutLocation = new int[2];

	private int tabPosition;

	/**
	 * Starts at 0, so the first onScroll with tabPosition of 0 or more fires onDownScroll.
	 */
	private int preTabPosition = 0;

	/**
	 * Besides forwarding, this requires getContext() to be an Activity, because it casts it to
	 * read the window's visible frame.
	 */
	public void onScroll(AbsListView view, int firstVisibleItem,
			int visibleItemCount, int totalItemCount) {

		mTotalItemCount = totalItemCount;
		// send to user's listener
		if (mScrollListener != null) {
			mScrollListener.onScroll(view, firstVisibleItem, visibleItemCount, totalItemCount);
		}

		Rect rectangle = new Rect();
		Window window = ((Activity) getContext()).getWindow();
		window.getDecorView().getWindowVisibleDisplayFrame(rectangle);
		statuBarHeight = rectangle.top;

		titleBarHeight = getResources().getDimensionPixelOffset(
				R.dimen.title_high);

		mTabLayout.getLocationOnScreen(tabLayoutLocation);

		// tab offset below the status bar and the title bar
		tabPosition = tabLayoutLocation[1] - statuBarHeight - titleBarHeight;

		// Fires only on sign changes: going from 0 or less to 0 or more calls onDownScroll, and
		// going from 0 or more to 0 or less calls onUpScroll. A value of exactly 0 after 0 takes
		// the first branch.
		if (tabPosition >= 0 && preTabPosition <= 0) {
			if (mOnTabSwitchListener != null) {
				mOnTabSwitchListener.onDownScroll();
			}

		} else if (tabPosition <= 0 && preTabPosition >= 0) {

			if (mOnTabSwitchListener != null) {
				mOnTabSwitchListener.onUpScroll();
			}

		}

		preTabPosition = tabPosition;

	}

	public void setOnSwitchListener(OnTabSwitchListener onTabSwitchListener) {
		mOnTabSwitchListener = onTabSwitchListener;
	}

	public void setOnBalanceListScrollStateListener(
			OnBanlanceListScrollStateListener onBillListScrollStateListener) {
		mOnBillListScrollStateListener = onBillListScrollStateListener;
	}

	public String getTabSelected() {
		return mSelect;
	}

	/**
	 * Only changes the stored code; tab colors and lines are not repainted.
	 */
	public void setTabSelected(String select) {
		this.mSelect = select;
	}

	public void updateBalanceHeaderInfo(BigDecimal balanceAmount) {
		mBalanceValueTxt.setText(DecimalUtil.formatAddComma(balanceAmount));
	}

	public CPListViewFooter getLoadMoreFooterView() {
		return mFooterView;
	}

	public CPBalanceListViewEmptyFooter getEmptyFooterView() {
		return mEmptyFooterView;
	}

	/**
	 * SCROLL_STATE_TOUCH_SCROLL sends nothing to the balance listener; only a fling reports
	 * scrolling and only idle reports a stop.
	 */
	public void onScrollStateChanged(AbsListView view, int scrollState) {
		// send to user's listener
		if (mScrollListener != null) {
			mScrollListener.onScrollStateChanged(view, scrollState);
		}

		switch (scrollState) {
		case OnScrollListener.SCROLL_STATE_IDLE:
			if (mOnBillListScrollStateListener != null) {
				mOnBillListScrollStateListener.onBalanceListScrollStop();
			}
			break;
		case OnScrollListener.SCROLL_STATE_TOUCH_SCROLL:
			break;
		case OnScrollListener.SCROLL_STATE_FLING:
			if (mOnBillListScrollStateListener != null) {
				mOnBillListScrollStateListener.onBalanceListScrolling();
			}
			break;
		default:
			break;
		}
	}

	// tab listener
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
	 * enable or disable pull down refresh feature.
	 * 
	 * @param enable
	 */
	public void setRefreshEnable(boolean enable) {
		// Disabling hides only the header content; a pull still grows the header, but
		// updateHeaderHeight skips state changes and a release does not call onRefresh.
		mEnablePullRefresh = enable;
		if (!mEnablePullRefresh) { // disable, hide the content
			mHeaderViewContent.setVisibility(View.INVISIBLE);
		} else {
			mHeaderViewContent.setVisibility(View.VISIBLE);
		}
	}

	/**
	 * enable or disable pull up load more feature.
	 * 
	 * @param enable
	 */
	public void setLoadEnable(boolean enable) {
		// Disabling shows the footer in state 3 and drops its click handler; enabling sets it again.
		mEnablePullLoad = enable;
		if (!mEnablePullLoad) {
			mFooterView.show();
			mFooterView.setOnClickListener(null);
			mPullLoading = false;
			mFooterView.setState(CPListViewFooter.STATE_NOMORE); // no more
		} else {
			mPullLoading = false;
			mFooterView.show();
			mFooterView.setState(CPListViewFooter.STATE_NORMAL);
			mFooterView.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					startLoadMore();
				}
			});
		}
	}

	/**
	 * stop refresh, reset header view.
	 */
	public void stopRefresh() {
		// Clearing the flag first makes resetHeaderHeight animate the header fully to 0 instead of
		// holding it at mHeaderViewHeight.
		if (mPullRefreshing == true) {
			mPullRefreshing = false;
			resetHeaderHeight();
		}
	}

	/**
	 * stop load more, reset footer view.
	 */
	public void stopLoad() {
		if (mPullLoading == true) {
			mPullLoading = false;
			mFooterView.setState(CPListViewFooter.STATE_NORMAL);
		}
	}

	/**
	 * set last refresh time
	 * 
	 * @param time
	 */
	public void setRefreshTime(String time) {
		mHeaderTimeView.setText(time);
	}

	/**
	 * Call after new data arrives: it refreshes the adapter, ends any refresh or load in progress
	 * and writes the current time into the header.
	 */
	public void commit() {
		if (mBaseAdapter != null) {
			mBaseAdapter.notifyDataSetChanged();
		}
		stopRefresh();
		stopLoad();
		setRefreshTime(mDateFormat.format(new Date()));
	}

	/**
	 * Only listeners that implement OnCPScrollListener get onCPScrolling, sent while the header is
	 * dragged and on each scroll-back frame.
	 */
	private void invokeOnScrolling() {
		if (mScrollListener instanceof OnCPScrollListener) {
			OnCPScrollListener l = (OnCPScrollListener) mScrollListener;
			l.onCPScrolling(this);
		}
	}

	/**
	 * Example: a 36 px finger move arrives here as 20 px after OFFSET_RADIO, so a 40 px header
	 * becomes 60 px; if mHeaderViewHeight is 50, the state becomes ready.
	 */
	private void updateHeaderHeight(float delta) {

		mHeaderView.setVisiableHeight((int) delta
				+ mHeaderView.getVisiableHeight());

		if (mEnablePullRefresh && !mPullRefreshing) { // 未处于刷新状态，更新箭头

			if (mHeaderView.getVisiableHeight() > mHeaderViewHeight) {
				mHeaderView.setState(CPListViewHeader.STATE_READY); // ready to refresh
			} else {
				mHeaderView.setState(CPListViewHeader.STATE_NORMAL);
			}

		}

		// Keeps the list pinned to its first row so the growing header stays in view.
		setSelection(0); // scroll to top each time
	}

	/**
	 * reset header view's height.
	 */
	private void resetHeaderHeight() {
		// Example: when refreshing with height 150 and mHeaderViewHeight 100, it scrolls from 150
		// by -50 to 100. When not refreshing, it scrolls from 150 by -150 to 0.
		int height = mHeaderView.getVisiableHeight();
		if (height == 0) // not visible.
			return;
		// refreashing and header isn't shown fully. do nothing.
		if (mPullRefreshing && height <= mHeaderViewHeight) {
			return;
		}
		int finalHeight = 0; // default: scroll back to dismiss header.
		// is refreashing, just scroll back to show all the header.
		if (mPullRefreshing && height > mHeaderViewHeight) {
			finalHeight = mHeaderViewHeight;
		}
		mScrollBack = SCROLLBACK_HEADER;
		mScroller.startScroll(0, height, 0, finalHeight - height,
				SCROLL_DURATION);
		// trigger computeScroll
		invalidate();
	}

	/**
	 * Example: an upward drag of 90 px arrives as 50, so a margin of 0 becomes 50. That is not
	 * above PULL_LOAD_MORE_DELTA, so the footer stays in its normal state.
	 */
	private void updateFooterHeight(float delta) {
		int height = mFooterView.getBottomMargin() + (int) delta;
		if (mEnablePullLoad && !mPullLoading) {
			if (height > PULL_LOAD_MORE_DELTA) { // height enough to invoke load
													// more.
				mFooterView.setState(CPListViewFooter.STATE_READY);
			} else {
				mFooterView.setState(CPListViewFooter.STATE_NORMAL);
			}
		}
		mFooterView.setBottomMargin(height);
	}

	/**
	 * Animates the bottom margin back to 0 through computeScroll; a margin of 0 or less starts
	 * nothing.
	 */
	private void resetFooterHeight() {
		int bottomMargin = mFooterView.getBottomMargin();
		if (bottomMargin > 0) {
			mScrollBack = SCROLLBACK_FOOTER;
			mScroller.startScroll(0, bottomMargin, 0, -bottomMargin,
					SCROLL_DURATION);
			invalidate();
		}
	}

	/**
	 * Sets the loading flag before calling onLoadMore; stopLoad or commit clears it and returns
	 * the footer to its normal state.
	 */
	private void startLoadMore() {
		mPullLoading = true;
		mFooterView.setState(CPListViewFooter.STATE_LOADING); // loading
		if (mListViewListener != null) {
			mListViewListener.onLoadMore();
		}
	}

	@Override
	public boolean onTouchEvent(MotionEvent ev) {
		// Seeds the last Y when ACTION_DOWN was not seen, so the first MOVE gives a delta of 0
		// rather than a jump from -1.
		if (mLastY == -1) {
			mLastY = ev.getRawY();
		}

		switch (ev.getAction()) {
		case MotionEvent.ACTION_DOWN:

			mLastY = ev.getRawY();
			break;

		case MotionEvent.ACTION_MOVE:
			final float deltaY = ev.getRawY() - mLastY;
			mLastY = ev.getRawY();

			// The header grows while at the top and either already shown or dragged down;
			// otherwise, at the last item, the footer grows on an upward drag. mTotalItemCount
			// counts header and footer views too.
			if (getFirstVisiblePosition() == 0
					&& (mHeaderView.getVisiableHeight() > 0 || deltaY > 0)) {
				// invoke refresh
				updateHeaderHeight(deltaY / OFFSET_RADIO);
				invokeOnScrolling();
			} else if (getLastVisiblePosition() == mTotalItemCount - 1
					&& (mFooterView.getBottomMargin() > 0 || deltaY < 0)) {
				// invoke load more.
				updateFooterHeight(-deltaY / OFFSET_RADIO);
			}
			break;
		default:
			// Every action other than DOWN and MOVE lands here, including up and cancel, and ends
			// the drag.
			mLastY = -1; // reset
			// At the top, a release past mHeaderViewHeight with refresh enabled starts a refresh.
			// The header then animates back and the footer's state is reset to match
			// mEnablePullLoad.
			if (getFirstVisiblePosition() == 0) {
				// invoke refresh
				if (mEnablePullRefresh
						&& mHeaderView.getVisiableHeight() > mHeaderViewHeight) {
					mPullRefreshing = true;
					mHeaderView.setState(CPListViewHeader.STATE_REFRESHING); // refreshing
					if (mListViewListener != null) {

						mListViewListener.onRefresh();
					}

				}
				resetHeaderHeight();
				if(!mEnablePullLoad){
					mFooterView.setState(CPListViewFooter.STATE_NOMORE);
				}else{
					mFooterView.setState(CPListViewFooter.STATE_NORMAL);
				}
			} else if (getLastVisiblePosition() == mTotalItemCount - 1) {
				// invoke load more.
				if (mEnablePullLoad
						&& mFooterView.getBottomMargin() > PULL_LOAD_MORE_DELTA) {
					startLoadMore();
				}
				resetFooterHeight();
			}
			break;
		}

		// The event always reaches ListView too, so normal scrolling and clicks still work during
		// a pull.
		return super.onTouchEvent(ev);
	}

	@Override
	public void computeScroll() {
		// Each frame applies the Scroller's current Y to whichever view mScrollBack names and
		// posts another invalidate, until computeScrollOffset reports the animation is over.
		if (mScroller.computeScrollOffset()) {
			if (mScrollBack == SCROLLBACK_HEADER) {
				mHeaderView.setVisiableHeight(mScroller.getCurrY());
			} else {
				mFooterView.setBottomMargin(mScroller.getCurrY());
			}
			postInvalidate();
			invokeOnScrolling();
		}
		super.computeScroll();
	}

	@Override
	public void setOnScrollListener(AbsListView.OnScrollListener l) {
		mScrollListener = l;
	}

	public void setCPBalanceListViewListener(
			CPBalanceListViewListener l) {
		mListViewListener = l;
	}

	/**
	 * you can listen ListView.OnScrollListener or this one. it will invoke
	 * onCPScrolling when header/footer scroll back.
	 */
	public interface OnCPScrollListener extends AbsListView.OnScrollListener {
		public void onCPScrolling(View view);
	}

	public interface CPBalanceListViewListener {
		public void onRefresh();

		public void onLoadMore();
	}

	/**
	 * Call this instead of setAdapter: it adds the load-more footer on the first call only, sets
	 * the adapter and runs commit.
	 */
	public void setBaseAdapter(BaseAdapter adapter) {
		// make sure CPListViewFooter is the last footer view, and only add once.
		if (mIsFooterReady == false) {
			mIsFooterReady = true;
			this.addFooterView(mFooterView);
		}
		mBaseAdapter = adapter;
		super.setAdapter(adapter);
		commit();
	}

	public void setOnTabInnerChangedListener(
			OnTabInnerChangedListener l) {
		mOnSlideSwitcherInnerChangedListener = l;
	}

	/**
	 * Receives "A", "I" or "O" when updateSelectedTab runs with one of those codes.
	 */
	public static interface OnTabInnerChangedListener {
		public void onChanged(String balanceType);
	}

	/**
	 * onUpScroll fires when the tab strip reaches or passes under the title bar, and onDownScroll
	 * fires when it comes back below it.
	 */
	public static interface OnTabSwitchListener {

		public void onUpScroll();

		public void onDownScroll();

	}

	/**
	 * Called from onScrollStateChanged: scrolling on a fling, stop on idle.
	 */
	public static interface OnBanlanceListScrollStateListener {

		public void onBalanceListScrolling();

		public void onBalanceListScrollStop();

	}

	/**
	 * 设置是否开启老的刷新模式
	 * 
	 * @param isUsePlainHeader
	 */
	public void openPlainHeader(boolean isUsePlainHeader) {
		// Either branch removes the current refresh header and builds a new one, so the old
		// header's state and height are not kept.
		if (isUsePlainHeader) {

			if (mHeaderView != null) {
				this.removeHeaderView(mHeaderView);
				mHeaderView = null;
			}

			mHeaderView = new CPListViewPlainHeader(getContext());

		} else {

			if (mHeaderView != null) {
				this.removeHeaderView(mHeaderView);
				mHeaderView = null;
			}

			mHeaderView = new CPListViewAnimHeader(getContext());
			((CPListViewAnimHeader) mHeaderView)
					.setCenterImg(R.drawable.listview_loading);
		}

		// The new header's content and time views replace the old references; mHeaderViewHeight is
		// only measured again after the next layout.
		mHeaderViewContent = (ViewGroup) mHeaderView
				.findViewById(R.id.cp_listview_header_content);
		mHeaderTimeView = (TextView) mHeaderView
				.findViewById(R.id.cp_listview_header_time);
		// The balance header is added again after the new one, so the refresh header stays at position 0.
		this.removeHeaderView(mBalanceMainInfoHeaderLayout);
		this.addHeaderView(mHeaderView);
		this.addHeaderView(mBalanceMainInfoHeaderLayout);
		mHeaderView.getViewTreeObserver().addOnGlobalLayoutListener(
				new ViewTreeObserver.OnGlobalLayoutListener() {
					@Override
					public void onGlobalLayout() {
						mHeaderViewHeight = mHeaderViewContent.getHeight();
						getViewTreeObserver()
								.removeGlobalOnLayoutListener(this);
					}
				});
	}

}
