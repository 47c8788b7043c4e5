/*
 * Tabbed pager that keeps a swipeable fragment pager, a title strip and a drop-down popup menu on
 * the same selected index. setData builds two title rows from one list of page entries and shows
 * one of them. Fewer than five pages use an evenly weighted row; five or more use a horizontally
 * scrolling row with edge arrows. It then attaches the adapter and fills the popup menu. Title
 * clicks, menu picks and swipes all move the pager, and its page-change callbacks recolor the
 * titles, slide the underline and pass events on to an optional outside listener. The selected
 * index, title color and visible row survive state save and restore.
 */
package com.jd.robile.plugin.widget.viewpager.navigation;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.drawable.Drawable;
import android.os.Parcel;
import android.os.Parcelable;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.view.ViewPager;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.jd.robile.frame.util.ListUtil;
import com.jd.robile.plugin.widget.R;
import com.jd.robile.plugin.widget.menu.Menu;
import com.jd.robile.plugin.widget.menu.PopMenu;
import com.jd.robile.plugin.widget.utils.ViewUtil;

import java.util.ArrayList;
import java.util.List;

public class NavigationViewPager extends LinearLayout {

    /**
     * Order values passed to OnSequenceClickListener; clicks alternate between SEQUENCE_ACS and
     * SEQUENCE_DESC.
     */
    public static final int SEQUENCE_ACS = 2;
    public static final int SEQUENCE_DESC = 1;
    public static final int SEQUENCE_DEFAULT = 0;
    /**
     * Starts ascending, so the first sequence click reports 2; one value is shared by every title
     * that shows the sequence icon.
     */
    private int sequenceCurrent = SEQUENCE_ACS;
    private OnSequenceClickListener mOnSequenceClickListener;

    LayoutInflater mInflater = null;
    private LinearLayout mTitleRootLayout = null;
    private LinearLayout mTitleLayout = null;
    private ImageView mLineImg = null;

    /**
     * Scrolling title row, shown instead of the weighted row when there are five or more pages.
     */
    private JDRHorizontalScrollView mMultiTitleRootLayout = null;
    private LinearLayout mMultiTitleLayout = null;
    private ImageView mMultiLineImg = null;

    private ScrollableViewPager mMainViewPager = null;
    /**
     * Both lists are rebuilt by setData in page order, so index i in either list is page i;
     * selectTitle reads both with one index and needs them the same length.
     */
    private List<View> mTitleViewList = null;
    private List<View> mMultiTitleViewList = null;

    /**
     * Last index passed to selectTitle; saved and restored with instance state.
     */
    private int mIndex = 0;
    private boolean mShowMutliTitle = false;
    private ImageView mLeftArrow = null;
    private ImageView mRightArrow = null;
    private ViewGroup mMultiTitleParentLayout = null;

    /**
     * Height in pixels from XML; 0 keeps the layout's own height.
     */
    private int mTitleHeight;

    /**
     * Title text size in pixels; 0 keeps the size from the inflated layout.
     */
    private int mTitleTextSize;

    /**
     * Field initializers run after the super constructor, so getContext() works here and the color
     * is set before initView tints the underlines.
     */
    private int mTitleColor = getContext().getResources().getColor(R.color.com_jd_robile_plugin_widget_txt_first_title);

    private ViewPager.OnPageChangeListener mOnPageChangeListener = null;

    private TextView mMenuButton = null;
    private PopMenu mPopMenu = null;

    /**
     * Once true, setArrow is no longer called on row scrolls or page drags.
     */
    private boolean isMenuButtonShown = false;

    /**
     * Used both as the pager's swipe flag and as the smooth-scroll flag for every programmatic
     * page change.
     */
    private boolean isCanScroll = true;

    private List<String> mBuryNames = new ArrayList<String>();

    private boolean mUseTitle = false;
    private int mLastItem = -1;
    private Context mContext = null;


    public NavigationViewPager(Context context) {

        super(context);
        initView();
    }

    public NavigationViewPager(Context context, AttributeSet attrs) {
        super(context, attrs);
        if (attrs != null) {
            TypedArray typedArray = getContext().obtainStyledAttributes(attrs, R.styleable.com_jd_robile_plugin_widget_NavigationViewPager);
            // Attribute indexes follow the styleable order: title height, title text size, swipe
            // enabled. Missing attributes give 0, 0 and true.
            mTitleHeight = typedArray.getDimensionPixelSize(0, 0);
            mTitleTextSize = typedArray.getDimensionPixelSize(1, 0);
            isCanScroll = typedArray.getBoolean(2, true);
            typedArray.recycle();
        }
        // Runs after the attributes are read so initView sees the configured height and scroll
        // flag.
        initView();
    }

    public void setOnSequenceClickListener(OnSequenceClickListener onSequenceClickListener) {
        this.mOnSequenceClickListener = onSequenceClickListener;
    }

    private void initView() {
        mInflater = LayoutInflater.from(getContext());
        // Attaches the inflated layout to this view, so the findViewById calls below find its
        // children.
        mInflater.inflate(R.layout.com_jd_robile_plugin_widget_navigation_viewpager, this, true);

        mTitleRootLayout = (LinearLayout) findViewById(R.id.com_jd_robile_plugin_widget_layout_title_root);
        mTitleLayout = (LinearLayout) findViewById(R.id.com_jd_robile_plugin_widget_layout_title);
        if (mTitleHeight > 0) {
            mTitleLayout.setLayoutParams(new LinearLayout.LayoutParams(LayoutParams.MATCH_PARENT, mTitleHeight));
        }
        mLineImg = (ImageView) findViewById(R.id.com_jd_robile_plugin_widget_img_line);
        mLineImg.setBackgroundColor(mTitleColor);

        mMultiTitleParentLayout = (ViewGroup) findViewById(R.id.com_jd_robile_plugin_widget_layout_multi_title_parent);

        mMultiTitleRootLayout = (JDRHorizontalScrollView) findViewById(R.id.com_jd_robile_plugin_widget_layout_multi_title_root);
        mMultiTitleLayout = (LinearLayout) findViewById(R.id.com_jd_robile_plugin_widget_layout_multi_title);
        if (mTitleHeight > 0) {
            mMultiTitleLayout.setLayoutParams(new LinearLayout.LayoutParams(LayoutParams.MATCH_PARENT, mTitleHeight));
        }
        mMultiLineImg = (ImageView) findViewById(R.id.com_jd_robile_plugin_widget_img_multi_line);
        mMultiLineImg.setBackgroundColor(mTitleColor);

        mLeftArrow = (ImageView) findViewById(R.id.com_jd_robile_plugin_widget_img_multi_title_left_arrow);
        mRightArrow = (ImageView) findViewById(R.id.com_jd_robile_plugin_widget_img_multi_title_right_arrow);

        mMainViewPager = (ScrollableViewPager) findViewById(R.id.com_jd_robile_plugin_widget_viewpager_main);
        mMainViewPager.setScrollable(isCanScroll);
        // Keeps two pages on each side of the current one alive; setPageOffsetLimit can change
        // this later.
        mMainViewPager.setOffscreenPageLimit(2);

        mMenuButton = (TextView) findViewById(R.id.com_jd_robile_plugin_widget_img_down_menu);
        // Recomputes the edge arrows whenever the scrolling title row moves, until the menu button
        // is shown.
        mMultiTitleRootLayout.setOnScrollChangedListener(new JDRHorizontalScrollView.onScrollChangedListerner() {
            @Override
            public void onScrollChanged(JDRHorizontalScrollView scrollView, int l, int t, int oldl, int oldt) {
                if (!isMenuButtonShown) {
                    setArrow();
                }
            }
        });
        // mMenuSelected is a field initializer and is already set when this runs, so the popup
        // gets a non-null listener; it is bound to mMenuButton.
        if (mPopMenu == null) {
            mPopMenu = new PopMenu(getContext());
            mPopMenu.bindView(mMenuButton);
            mPopMenu.setSelectedListener(mMenuSelected);
        }
    }

    public void setPageOffsetLimit(int limit) {
        mMainViewPager.setOffscreenPageLimit(limit);
    }

    public void setTitleHeight(int height) {
        this.mTitleHeight = height;
    }

    public void setTitleTextSize(int textSize) {
        this.mTitleTextSize = textSize;
    }

    /**
     * An empty or null list leaves the view unchanged. Each call replaces the title views of both
     * rows.
     */
    public void setData(FragmentManager fm, List<NavigationInfo> navigationInfoList) {
        if (!ListUtil.isEmpty(navigationInfoList)) {
            initTitle(navigationInfoList);
            initMutliTitle(navigationInfoList);
            // Five or more titles switch to the scrolling row: 4 pages use the weighted row, 5 use
            // the scrolling one.
            if (navigationInfoList.size() >= 5) {
                showMutliTitle(true);
            } else {
                showMutliTitle(false);
            }
            // A new adapter is made on each call. The change listener is attached before
            // setCurrentItem, so selection events reach selectTitle.
            mMainViewPager.setAdapter(new NavigationAdapter(fm, navigationInfoList));
            mMainViewPager.setOnPageChangeListener(mOnPageChange);
            // Always opens on the first page.
            setCurrentItem(0);
            initMenu(navigationInfoList);
        }
    }


    /**
     * Same as the two-argument form, except the start page is the one whose title equals
     * defaultType.
     */
    public void setData(FragmentManager fm, List<NavigationInfo> navigationInfoList, String defaultType) {
        if (!ListUtil.isEmpty(navigationInfoList)) {
            initTitle(navigationInfoList);
            initMutliTitle(navigationInfoList);
            if (navigationInfoList.size() >= 5) {
                showMutliTitle(true);
            } else {
                showMutliTitle(false);
            }
            mMainViewPager.setAdapter(new NavigationAdapter(fm, navigationInfoList));
            mMainViewPager.setOnPageChangeListener(mOnPageChange);
            if (!TextUtils.isEmpty(defaultType)) {
                int titleId = 0;
                // Scans every entry, so with duplicate titles the last match wins. No match opens
                // page 0. Each entry's titleTxt must be non-null for this comparison.
                for (int i = 0; i < navigationInfoList.size(); i++) {
                    if (navigationInfoList.get(i).titleTxt.equals(defaultType)) {
                        titleId = i;
                    }
                }
                setCurrentItem(titleId);
            } else {
                setCurrentItem(0);
            }
            initMenu(navigationInfoList);
        }
    }

    /**
     * Builds one popup entry per page in page order, so a menu position equals a page index; a
     * tag, when present, becomes the subtitle through toString.
     */
    private void initMenu(List<NavigationInfo> infoList) {
        if (infoList != null) {
            List<Menu> menuList = new ArrayList<Menu>();
            if (!ListUtil.isEmpty(infoList)) {
                for (int i = 0; i < infoList.size(); i++) {
                    Menu menuTransfer = new Menu();
                    menuTransfer.title = infoList.get(i).titleTxt;
                    if (infoList.get(i).titleTag != null) {
                        menuTransfer.subTitle = infoList.get(i).titleTag.toString();
                    }
                    menuList.add(menuTransfer);
                }
            }
            mPopMenu.setMenuList(menuList);
        }
    }

    public void setOnPageChangeListener(ViewPager.OnPageChangeListener listener) {
        mOnPageChangeListener = listener;
    }

    /**
     * Recolors both underlines at once; title text takes the new color at the next selectTitle.
     */
    public void setTitleColor(int color) {
        this.mTitleColor = color;
        if (mLineImg != null) {
            mLineImg.setBackgroundColor(mTitleColor);
        }
        if (mMultiLineImg != null) {
            mMultiLineImg.setBackgroundColor(mTitleColor);
        }
    }

    /**
     * Takes a dimension resource id, not pixels, and pads the weighted row on the left and right
     * only.
     */
    public void setTitleRootPadding(int resDimenId) {
        if (mTitleRootLayout != null) {
            int padding = getResources().getDimensionPixelSize(resDimenId);
            this.mTitleRootLayout.setPadding(padding, 0, padding, 0);
        }
    }

    private void initTitle(List<NavigationInfo> navigationInfoList) {
        // Old views are removed before adding, so repeated setData calls don't stack titles.
        mTitleViewList = new ArrayList<View>();
        mTitleLayout.removeAllViews();
        for (NavigationInfo info : navigationInfoList) {
            // The tag records whether the sequence icon is shown; only such titles report a
            // sequence click.
            TextView titleView = (TextView) mInflater.inflate(R.layout.com_jd_robile_plugin_widget_navigation_txt_title, mTitleLayout, false);
            if(info.isShowTitleImg){
            	Drawable img = getContext().getResources().getDrawable(R.drawable.com_jd_robile_plugin_widget_icon_fund_sequence);
            	titleView.setCompoundDrawablesWithIntrinsicBounds(null, null, img, null);
            	titleView.setTag(true);
            }else{
            	titleView.setCompoundDrawables(null, null, null, null);
            	titleView.setTag(false);
            }
            if (mTitleTextSize > 0) {
                titleView.setTextSize(TypedValue.COMPLEX_UNIT_PX, mTitleTextSize);
            }
            titleView.setText(info.titleTxt);
            titleView.setOnClickListener(mTitleItemClick);
            // Inflating with the parent but attachToRoot false gives LinearLayout.LayoutParams,
            // which this cast needs; weight 1 splits the row evenly.
            LinearLayout.LayoutParams params = (LinearLayout.LayoutParams) titleView.getLayoutParams();
            params.weight = 1.0f;
            titleView.setLayoutParams(params);
            mTitleLayout.addView(titleView);
            mTitleViewList.add(titleView);
        }
    }

    private void initMutliTitle(List<NavigationInfo> navigationInfoList) {
        mMultiTitleViewList = new ArrayList<View>();
        mMultiTitleLayout.removeAllViews();
        for (NavigationInfo info : navigationInfoList) {
            TextView multiTitleView = (TextView) mInflater.inflate(R.layout.com_jd_robile_plugin_widget_navigation_txt_multi_title, mTitleLayout, false);
            if (mTitleTextSize > 0) {
                multiTitleView.setTextSize(TypedValue.COMPLEX_UNIT_PX, mTitleTextSize);
            }
            multiTitleView.setText(info.titleTxt);
            multiTitleView.setOnClickListener(mMultiTitleItemClick);
            // Multi titles keep their natural width with no weight, so the row can grow past the
            // screen and scroll.
            mMultiTitleLayout.addView(multiTitleView);
            mMultiTitleViewList.add(multiTitleView);
        }
    }

    /**
     * Exactly one row is visible at a time; mShowMutliTitle records which one for saved state.
     */
    private void showMutliTitle(boolean show) {
        mShowMutliTitle = show;
        if (show) {
            mTitleRootLayout.setVisibility(View.GONE);
            mMultiTitleParentLayout.setVisibility(View.VISIBLE);
        } else {
            mTitleRootLayout.setVisibility(View.VISIBLE);
            mMultiTitleParentLayout.setVisibility(View.GONE);
        }
    }

    private void moveLine(final int targetIndex, final float offset) {
        // The last page has no next title to slide toward, so the line is not moved from there;
        // negative indexes also return.
        if (ListUtil.isEmpty(mTitleViewList) || targetIndex < 0 || targetIndex >= mTitleViewList.size() - 1) {
            return;
        }
        // Posted so title positions are read after layout. The line's x is interpolated between
        // this title's left edge and the next one's: edges 0 and 120 at offset 0.25 give x = 30.
        this.post(new Runnable() {
            @Override
            public void run() {
                int tarX = mTitleViewList.get(targetIndex).getLeft();
                int nextX = mTitleViewList.get(targetIndex + 1).getLeft();
                ViewUtil.setX(mLineImg, tarX + (nextX - tarX) * offset);
            }
        });

    }

    private void setTitleLine(final View titleView) {
        if (titleView != null) {
            // Posted so the title has been measured; the underline takes the title's width and
            // left edge.
            titleView.post(new Runnable() {
                @Override
                public void run() {
                    ViewGroup.LayoutParams params = mLineImg.getLayoutParams();
                    params.width = titleView.getWidth();
                    mLineImg.setLayoutParams(params);
                    ViewUtil.setX(mLineImg, titleView.getLeft());
                }
            });
        }
    }

    private void setMultiTitleLine(final View titleView) {
        if (titleView != null) {
            // Hands off to scrollToView with a 100 ms delay, so positions are read after that
            // delay rather than at once.
            scrollToView(titleView, 100);
        }
    }

    /**
     * Moves the multi-title underline under the given view and scrolls it into the visible area.
     */
    public void scrollToView(final View view, int delay) {
        if (view != null && mMultiTitleRootLayout != null) {
            mMultiTitleRootLayout.postDelayed(new Runnable() {
                @Override
                public void run() {
                    ViewGroup.LayoutParams params = mMultiLineImg.getLayoutParams();
                    params.width = view.getWidth();
                    mMultiLineImg.setLayoutParams(params);
                    mMultiLineImg.setVisibility(View.VISIBLE);
                    ViewUtil.setX(mMultiLineImg, view.getLeft());

                    // The right limit is the scroll view's width less 10 pixels, compared with the
                    // view's on-screen right edge. Example: width 400 gives 390, and a view at
                    // screen x 350 with width 80 ends at 430. The row then scrolls to
                    // view.getRight() - 390, which puts its right edge 10 pixels inside the row.
                    int scrollRight = mMultiTitleRootLayout.getWidth() - 10;
                    int viewRight = view.getRight();
                    int[] location = new int[]{-1, -1};
                    view.getLocationOnScreen(location);
                    if (location[0] + view.getWidth() > scrollRight) {
                        mMultiTitleRootLayout.scrollTo(viewRight - scrollRight, 0);
                    } else {
                        // Otherwise, if the view starts left of the scroll view's own left
                        // position, the row scrolls so the view's left edge lands at that offset;
                        // a view already in range causes no scroll.
                        int scrollLeft = mMultiTitleRootLayout.getLeft();
                        int viewLeft = view.getLeft();
                        if (location[0] < scrollLeft) {
                            mMultiTitleRootLayout.scrollTo(viewLeft - scrollLeft, 0);
                        }
                    }

                }
            }, delay);
        }
    }

    /**
     * Colors the chosen index in both rows and moves both underlines to it; every other title gets
     * the main text color. An out-of-range index highlights nothing but still sets mIndex, and an
     * empty list leaves everything unchanged.
     */
    private void selectTitle(int index) {
        if (!ListUtil.isEmpty(mTitleViewList)) {
            mIndex = index;
            int length = mTitleViewList.size();
            for (int i = 0; i < length; i++) {
                TextView titleItem = (TextView) mTitleViewList.get(i);
                TextView multiTitleItem = (TextView) mMultiTitleViewList.get(i);

                if (i == index) {
                    titleItem.setTextColor(mTitleColor);
                    setTitleLine(titleItem);

                    multiTitleItem.setTextColor(mTitleColor);
                    setMultiTitleLine(multiTitleItem);
                } else {
                    titleItem.setTextColor(getResources().getColor(R.color.com_jd_robile_plugin_widget_txt_main));
                    multiTitleItem.setTextColor(getResources().getColor(R.color.com_jd_robile_plugin_widget_txt_main));
                }
            }
        }
    }

    public void setCurrentItem(int index) {
        // Moves the pager, smoothly only when swiping is enabled, then calls selectTitle directly
        // so the titles update without waiting for a page-change callback.
        mMainViewPager.setCurrentItem(index, isCanScroll);
        selectTitle(index);
    }

    public int getCurrentItem() {
        return mMainViewPager.getCurrentItem();
    }

    public Fragment getCurrentFragment() {
        Fragment fragment = null;
        // Any failure, such as no adapter being set yet, is swallowed and null is returned.
        try {
            NavigationAdapter adapter = (NavigationAdapter) mMainViewPager.getAdapter();
            int index = mMainViewPager.getCurrentItem();
            fragment = adapter.getItem(index);
        } catch (Exception e) {

        }
        return fragment;
    }

    /**
     * Shows the left/right arrows depending on whether the first or last multi-title
     * item extends past the arrow positions on screen.
     */
    private void setArrow() {

        // Compares the on-screen left edge of the first title and right edge of the last title
        // with the left arrow's right and the right arrow's left. Example: arrows at 40 and 360
        // with titles spanning 20 to 500 overflow both sides, so both arrows show. Requires
        // setData to have filled mMultiTitleViewList; the four branches cover every combination.
        int[] location = new int[2];

        mMultiTitleViewList.get(mMultiTitleViewList.size() - 1).getLocationOnScreen(location);
        int rightX = location[0] + mMultiTitleViewList.get(mMultiTitleViewList.size() - 1).getWidth();

        mMultiTitleViewList.get(0).getLocationOnScreen(location);
        int leftX = location[0];

        float arrowleft = mLeftArrow.getRight();
        float arrowright = mRightArrow.getLeft();

        if (leftX >= arrowleft && rightX > arrowright) {
            setRightArrowVisible();
        } else if (leftX < arrowleft && rightX > arrowright) {
            setBothArrowVisible();
        } else if (leftX < arrowleft && rightX <= arrowright) {
            setLeftArrowVisible();
        } else if (leftX >= arrowleft && rightX <= arrowright) {
            setBothArrowInvisible();
        }
    }

    /**
     * These helpers hide arrows with INVISIBLE rather than GONE, so hidden arrows keep their
     * layout space.
     */
    private void setLeftArrowVisible() {
        if (mLeftArrow != null && mRightArrow != null) {
            mLeftArrow.setVisibility(View.VISIBLE);
            mRightArrow.setVisibility(View.INVISIBLE);
        }

    }

    private void setRightArrowVisible() {
        if (mLeftArrow != null && mRightArrow != null) {
            mRightArrow.setVisibility(View.VISIBLE);
            mLeftArrow.setVisibility(View.INVISIBLE);
        }

    }

    private void setBothArrowVisible() {
        if (mLeftArrow != null && mRightArrow != null) {
            mRightArrow.setVisibility(View.VISIBLE);
            mLeftArrow.setVisibility(View.VISIBLE);
        }
    }

    private void setBothArrowInvisible() {
        if (mLeftArrow != null && mRightArrow != null) {
            mRightArrow.setVisibility(View.INVISIBLE);
            mLeftArrow.setVisibility(View.INVISIBLE);
        }
    }


    private OnClickListener mTitleItemClick = new OnClickListener() {
        @Override
        public void onClick(View v) {
            if (ListUtil.isEmpty(mTitleViewList)) {
                return;
            }
            // The index comes from the view's position in the list. A title showing the sequence
            // icon reports a sequence click, and sequenceCurrent toggles only when a listener is set.
            int index = mTitleViewList.indexOf(v);
            mMainViewPager.setCurrentItem(index, isCanScroll);
            // Keeps the popup menu's highlighted entry in step with the clicked title; title
            // colors are left to the pager's page-change callback.
            mPopMenu.setSelectedMenu(index);

            if(Boolean.TRUE.equals(mTitleViewList.get(index).getTag())){
                if (mOnSequenceClickListener != null) {
                    mOnSequenceClickListener.sequenceClick(index, sequenceCurrent);
                    // The value reported is the one before toggling: the first click reports
                    // SEQUENCE_ACS (2), the next SEQUENCE_DESC (1), and so on.
                    if(sequenceCurrent == SEQUENCE_ACS){
                        sequenceCurrent = SEQUENCE_DESC;
                    }else{
                        sequenceCurrent = SEQUENCE_ACS;
                    }
                }
            }
        }
    };

    private OnClickListener mMultiTitleItemClick = new OnClickListener() {
        @Override
        public void onClick(View v) {
            if (ListUtil.isEmpty(mMultiTitleViewList)) {
                return;
            }
            // Same as a single-row title click, but without sequence handling.
            int index = mMultiTitleViewList.indexOf(v);
            mMainViewPager.setCurrentItem(index, isCanScroll);
            mPopMenu.setSelectedMenu(index);
        }
    };

    private ViewPager.OnPageChangeListener mOnPageChange = new ViewPager.OnPageChangeListener() {
        @Override
        public void onPageSelected(int index) {
            // Titles are recolored before forwarding, so an outside listener sees them already
            // updated.
            selectTitle(index);
            if (mOnPageChangeListener != null) {
                mOnPageChangeListener.onPageSelected(index);
            }
        }

        @Override
        public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
            // Slides the single-row underline with the drag; the arrows are rechecked on every
            // scroll step until the menu button is shown.
            moveLine(position, positionOffset);
            if (!isMenuButtonShown) {
                setArrow();
            }
            if (mOnPageChangeListener != null) {
                mOnPageChangeListener.onPageScrolled(position, positionOffset, positionOffsetPixels);
            }

        }

        @Override
        public void onPageScrollStateChanged(int state) {
            if (mOnPageChangeListener != null) {
                mOnPageChangeListener.onPageScrollStateChanged(state);
            }
        }
    };

    private PopMenu.OnSelectListener mMenuSelected = new PopMenu.OnSelectListener() {
        @Override
        public void onSelected(int position, Menu menu) {
            // Menu positions match page indexes, because initMenu builds one entry per page in
            // order.
            mMainViewPager.setCurrentItem(position, isCanScroll);
        }
    };


    /**
     * Receives the clicked page index and the order value for that click.
     */
    public interface OnSequenceClickListener {
        void sequenceClick(int position,int sequenceCurrent);
    }

    @Override
    public Parcelable onSaveInstanceState() {
        Parcelable parcelable = super.onSaveInstanceState();
        SavedState ss = new SavedState(parcelable);
        // The index is saved only when the underline exists; otherwise the saved index stays 0.
        if (mLineImg != null) {
            ss.index = mIndex;

        }
        ss.titleColor = mTitleColor;
        // Stored as 1 or 0 because the parcel carries ints.
        ss.showMutliTitle = mShowMutliTitle ? 1 : 0;
        return ss;
    }

    @Override
    public void onRestoreInstanceState(final Parcelable state) {
        // Expects the state produced by onSaveInstanceState. The values are reapplied in a posted
        // runnable through the normal setters, so this runs after the current pass.
        SavedState ss = (SavedState) state;
        super.onRestoreInstanceState(ss.getSuperState());
        mIndex = ss.index;
        mTitleColor = ss.titleColor;
        mShowMutliTitle = ss.showMutliTitle == 0 ? false : true;
        post(new Runnable() {
            @Override
            public void run() {
                setCurrentItem(mIndex);
                setTitleColor(mTitleColor);
                showMutliTitle(mShowMutliTitle);
            }
        });

    }

    /**
     * Parcelable snapshot of the index, title color and visible row, stacked on the parent's saved
     * state.
     */
    public static class SavedState extends BaseSavedState {
        int index;
        int titleColor = 0;
        int showMutliTitle = 0;

        /**
         * Fields must be read in the same order writeToParcel writes them: index, titleColor,
         * showMutliTitle.
         */
        private SavedState(Parcel in) {
            super(in);
            this.index = in.readInt();
            this.titleColor = in.readInt();
            this.showMutliTitle = in.readInt();
        }

        SavedState(Parcelable superState) {
            super(superState);
        }

        @Override
        public void writeToParcel(Parcel out, int flags) {
            super.writeToParcel(out, flags);
            out.writeInt(index);
            out.writeInt(titleColor);
            out.writeInt(showMutliTitle);
        }


        /**
         * Used by the parcel framework to rebuild SavedState through the private Parcel
         * constructor.
         */
        public static final Parcelable.Creator<SavedState> CREATOR = new Parcelable.Creator<SavedState>() {
            @Override
            public SavedState createFromParcel(Parcel in) {
                return new SavedState(in);
            }

            @Override
            public SavedState[] newArray(int size) {
                return new SavedState[size];
            }
        };
    }

    /**
     * Showing the menu sets isMenuButtonShown for good, which stops arrow updates. Hiding the menu
     * later does not clear it or bring the arrows back.
     */
    public void setMenuButtonShow(boolean isShow) {
        if (isShow) {
            isMenuButtonShown = isShow;
            mMenuButton.setVisibility(View.VISIBLE);
            // The right arrow is removed from layout, while the left one only hides and keeps its
            // space.
            mRightArrow.setVisibility(View.GONE);
            mLeftArrow.setVisibility(View.INVISIBLE);
        } else {
            mMenuButton.setVisibility(View.GONE);
        }

    }
}
