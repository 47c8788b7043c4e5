/*
 * Vertical picker that lays out one child view per adapter item in a single column and scrolls its
 * own content so the current item sits in a centre band drawn behind the items. Drags and flings
 * add pixels to mScrollingOffset through doScroll, which moves mCurrentItem by whole items as the
 * offset passes them and notifies the listeners. A Scroller drives flings and the snap to the
 * nearest item (justify), and computeScroll advances both. updateScroll turns mCurrentItem and
 * mScrollingOffset into the view's scroll position. Item height comes from measuring the first
 * child.
 */
package com.jd.robile.plugin.widget.wheel;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Canvas;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.GestureDetector;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Scroller;

import com.jd.robile.plugin.widget.R;
import com.jd.robile.plugin.widget.wheel.adapter.ArrayWheelAdapter;

import java.util.ArrayList;
import java.util.List;

/**
 * 滚轮选择器：上下拖动或快速滑动选择，松手后停在最近的一项，当前项显示在中间
 */
public class WheelView extends ViewGroup {

    /**
     * 可见项数
     */
    private static final int VISIBLE_ITEMS = 5;
    /**
     * 停靠动画时长(毫秒)
     */
    private static final int JUSTIFY_DURATION = 200;
    /**
     * 项布局测不出高度时使用的默认项高(dp)
     */
    private static final int DEFAULT_ITEM_HEIGHT = 40;

    private ArrayWheelAdapter<?> mAdapter = null;
    /**
     * Index of the item in the centre band; with any items it stays within 0 to count − 1.
     */
    private int mCurrentItem = 0;
    /**
     * 滚动偏移(像素)，正值表示内容下移，即前面的项向中间靠近
     */
    private int mScrollingOffset = 0;
    /**
     * 0 means not measured yet; getItemHeight fills it on demand and setViewAdapter resets it.
     */
    private int mItemHeight = 0;
    private Drawable mCenterDrawable;
    /**
     * Listeners are called in the order they were added; a listener already in the list is not
     * added again.
     */
    private List<OnWheelChangedListener> mChangingListeners = new ArrayList<OnWheelChangedListener>();
    private GestureDetector mGestureDetector;
    private Scroller mScroller;
    /**
     * The Scroller's Y at the previous computeScroll step. Flings and justify start at 0, so each
     * step passes on only the change since the last one.
     */
    private int mLastScrollY = 0;
    /**
     * 滚动器当前是否在执行停靠
     */
    private boolean mJustifying = false;

    public WheelView(Context context) {
        super(context);
        initView(context, null);
    }

    public WheelView(Context context, AttributeSet attrs) {
        super(context, attrs);
        initView(context, attrs);
    }

    public WheelView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        initView(context, attrs);
    }

    private void initView(Context context, AttributeSet attrs) {
        if (attrs != null) {
            TypedArray array = context.obtainStyledAttributes(attrs,
                    R.styleable.com_jd_robile_plugin_widget_wheel_view);
            mCenterDrawable = array.getDrawable(
                    R.styleable.com_jd_robile_plugin_widget_wheel_view_centerbackground);
            array.recycle();
        }
        if (mCenterDrawable == null) {
            mCenterDrawable = getResources().getDrawable(R.drawable.com_jd_robile_plugin_widget_wheel_val);
        }
        mScroller = new Scroller(context);
        mGestureDetector = new GestureDetector(context, mGestureListener);
        // Long press is off so that holding a finger still does not stop the detector from
        // reporting later moves as scrolls.
        mGestureDetector.setIsLongpressEnabled(false);
    }

    /**
     * 添加当前项变化的监听
     */
    public void addChangingListener(OnWheelChangedListener listener) {
        if (listener != null && !mChangingListeners.contains(listener)) {
            mChangingListeners.add(listener);
        }
    }

    /**
     * 设置适配器；当前项超出新的项数时移到最后一项，不通知监听
     */
    public void setViewAdapter(ArrayWheelAdapter<?> adapter) {
        mAdapter = adapter;
        // Cleared so the new adapter's first item is measured.
        mItemHeight = 0;
        // An offset left from the old items would mean nothing for the new ones.
        stopScrolling();
        // Every item is a child laid out one below the other; scrolling the wheel moves them all.
        removeAllViews();
        int count = getItemsCount();
        for (int i = 0; i < count; i++) {
            View view = adapter.getItem(i, null, this);
            if (view != null) {
                addView(view);
            }
        }
        // Example: with current item 7 and a new adapter of 5 items, the current item becomes 4;
        // with an empty adapter it becomes 0. No listener is told.
        if (mCurrentItem >= count) {
            mCurrentItem = Math.max(0, count - 1);
        }
        requestLayout();
        invalidate();
    }

    /**
     * 设置当前项，变化时通知监听；超出范围的位置不处理
     */
    public void setCurrentItem(int index) {
        if (index < 0 || index >= getItemsCount()) {
            return;
        }
        // stopScrolling also drops any partial offset, so the chosen item lands exactly in the
        // centre.
        stopScrolling();
        if (index != mCurrentItem) {
            changeCurrentItem(index);
        }
        updateScroll();
    }

    /**
     * 当前项
     */
    public int getCurrentItem() {
        return mCurrentItem;
    }

    private int getItemsCount() {
        return mAdapter == null ? 0 : mAdapter.getItemsCount();
    }

    private void changeCurrentItem(int index) {
        int old = mCurrentItem;
        mCurrentItem = index;
        // Iterating over a copy lets a listener add listeners during the callback without a
        // ConcurrentModificationException.
        for (OnWheelChangedListener listener : new ArrayList<OnWheelChangedListener>(mChangingListeners)) {
            listener.onChanged(this, old, index);
        }
    }

    private void stopScrolling() {
        mScroller.forceFinished(true);
        mJustifying = false;
        mScrollingOffset = 0;
    }

    /**
     * 项高：第一项布局测得的高度
     */
    private int getItemHeight() {
        if (mItemHeight == 0) {
            if (getChildCount() > 0) {
                View first = getChildAt(0);
                // Measured with no limits, so the first item reports its natural height.
                first.measure(MeasureSpec.makeMeasureSpec(0, MeasureSpec.UNSPECIFIED),
                        MeasureSpec.makeMeasureSpec(0, MeasureSpec.UNSPECIFIED));
                mItemHeight = first.getMeasuredHeight();
            }
            if (mItemHeight == 0) {
                // Not kept, so a later adapter can still be measured.
                return (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP,
                        DEFAULT_ITEM_HEIGHT, getResources().getDisplayMetrics());
            }
        }
        return mItemHeight;
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        int itemHeight = getItemHeight();
        int maxWidth = 0;
        for (int i = 0; i < getChildCount(); i++) {
            View view = getChildAt(i);
            view.measure(MeasureSpec.makeMeasureSpec(0, MeasureSpec.UNSPECIFIED),
                    MeasureSpec.makeMeasureSpec(0, MeasureSpec.UNSPECIFIED));
            maxWidth = Math.max(maxWidth, view.getMeasuredWidth());
        }
        int width = resolveSize(maxWidth, widthMeasureSpec);
        // The wanted height shows VISIBLE_ITEMS rows, e.g. 5 × 40 dp = 200 dp; resolveSize then
        // applies the parent's limit.
        int height = resolveSize(itemHeight * VISIBLE_ITEMS, heightMeasureSpec);
        setMeasuredDimension(width, height);
        for (int i = 0; i < getChildCount(); i++) {
            // Each child is then forced to the wheel's width and the shared item height, so every
            // row has the same size.
            getChildAt(i).measure(MeasureSpec.makeMeasureSpec(width, MeasureSpec.EXACTLY),
                    MeasureSpec.makeMeasureSpec(itemHeight, MeasureSpec.EXACTLY));
        }
    }

    @Override
    protected void onLayout(boolean changed, int left, int top, int right, int bottom) {
        int itemHeight = getItemHeight();
        int width = right - left;
        for (int i = 0; i < getChildCount(); i++) {
            // Children are stacked from the top in item order: item i spans i × itemHeight to (i +
            // 1) × itemHeight in content coordinates. The scroll position brings the right ones
            // into view.
            getChildAt(i).layout(0, i * itemHeight, width, (i + 1) * itemHeight);
        }
        // The scroll position depends on the view height, which is final only at layout.
        updateScroll();
    }

    /**
     * Scrolls the content so the current item, moved by the scrolling offset, sits in the centre.
     */
    private void updateScroll() {
        int itemHeight = getItemHeight();
        // Example: a 200 px tall view with 40 px items gives centerTop 80. With current item 3 and
        // offset 0, the scroll Y is 120 − 80 = 40, so item 3's top at 120 shows at 80.
        int centerTop = getHeight() / 2 - itemHeight / 2;
        scrollTo(0, mCurrentItem * itemHeight - mScrollingOffset - centerTop);
        invalidate();
    }

    @Override
    protected void dispatchDraw(Canvas canvas) {
        // The band stays in the centre of the view, whatever the content scroll.
        int itemHeight = getItemHeight();
        // The canvas is already shifted by the scroll, so adding getScrollY keeps the band at the
        // same place on screen.
        int centerTop = getScrollY() + getHeight() / 2 - itemHeight / 2;
        mCenterDrawable.setBounds(0, centerTop, getWidth(), centerTop + itemHeight);
        mCenterDrawable.draw(canvas);
        // The band is drawn before the children, so it appears behind the items.
        super.dispatchDraw(canvas);
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent event) {
        // Drags always belong to the wheel, never to the items.
        return true;
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        // Events are consumed even when the wheel is disabled or empty, so they do not reach views
        // behind it.
        if (!isEnabled() || getItemsCount() == 0) {
            return true;
        }
        if (event.getAction() == MotionEvent.ACTION_DOWN && getParent() != null) {
            // The wheel keeps the drag; a scrolling parent must not take it over.
            getParent().requestDisallowInterceptTouchEvent(true);
        }
        // The detector's callbacks below do the actual scrolling for each event.
        mGestureDetector.onTouchEvent(event);
        int action = event.getAction();
        // A release that started no fling settles on the nearest item at once.
        if ((action == MotionEvent.ACTION_UP || action == MotionEvent.ACTION_CANCEL)
                && mScroller.isFinished()) {
            justify();
        }
        return true;
    }

    private GestureDetector.SimpleOnGestureListener mGestureListener = new GestureDetector.SimpleOnGestureListener() {
        @Override
        public boolean onDown(MotionEvent e) {
            // A new touch stops any fling or snap, so the finger takes over at the current offset.
            mScroller.forceFinished(true);
            mJustifying = false;
            return true;
        }

        @Override
        public boolean onScroll(MotionEvent e1, MotionEvent e2, float distanceX, float distanceY) {
            // distanceY is the previous position minus the current one, so it is negated: dragging
            // down gives a positive delta and brings earlier items toward the centre.
            doScroll((int) -distanceY);
            return true;
        }

        @Override
        public boolean onFling(MotionEvent e1, MotionEvent e2, float velocityX, float velocityY) {
            mLastScrollY = 0;
            mJustifying = false;
            // The fling starts at 0 with very wide bounds so it is not clamped. computeScroll
            // passes each change to doScroll, which reports when an end is reached.
            mScroller.fling(0, 0, 0, (int) velocityY, 0, 0, -Integer.MAX_VALUE / 2, Integer.MAX_VALUE / 2);
            invalidate();
            return true;
        }
    };

    /**
     * 滚动给定像素，越过半项以上时更换当前项
     *
     * @return 是否到了两端而不能继续滚动
     */
    private boolean doScroll(int delta) {
        int count = getItemsCount();
        if (count == 0) {
            mScrollingOffset = 0;
            return true;
        }
        int itemHeight = getItemHeight();
        mScrollingOffset += delta;
        // Integer division truncates toward zero, so the item changes each time the offset passes
        // a whole item height. Example: with 40 px items and current item 5, an offset of 90 gives
        // 90 / 40 = 2, so the position is 3 and the offset drops by 2 × 40 to 10.
        int position = mCurrentItem - mScrollingOffset / itemHeight;
        position = Math.max(0, Math.min(count - 1, position));
        mScrollingOffset -= (mCurrentItem - position) * itemHeight;
        // The first item cannot move below the centre, nor the last one above it.
        boolean atEnd = false;
        // The position is clamped, so leftover offset at an end would slide past the edge; it is
        // zeroed and reported so a fling can stop.
        if ((position == 0 && mScrollingOffset > 0) || (position == count - 1 && mScrollingOffset < 0)) {
            mScrollingOffset = 0;
            atEnd = true;
        }
        if (position != mCurrentItem) {
            // Listeners hear only the net change, e.g. 5 to 3, not each item passed on the way.
            changeCurrentItem(position);
        }
        updateScroll();
        return atEnd;
    }

    /**
     * 停靠到最近的一项
     */
    private void justify() {
        int offset = mScrollingOffset;
        if (offset == 0) {
            return;
        }
        int itemHeight = getItemHeight();
        int target;
        // Snaps to a neighbour when more than half an item has been scrolled and that neighbour
        // exists; the target is how far the offset must still move. Example: with 40 px items and
        // offset 25, the target is 15. The offset then reaches 40, which doScroll turns into the
        // previous item at offset 0. An offset of 15 gives −15, back to the current item.
        if (offset > itemHeight / 2 && mCurrentItem > 0) {
            target = itemHeight - offset;
        } else if (offset < -itemHeight / 2 && mCurrentItem < getItemsCount() - 1) {
            target = -itemHeight - offset;
        } else {
            target = -offset;
        }
        mLastScrollY = 0;
        mJustifying = true;
        // Runs the Scroller from 0 to target over JUSTIFY_DURATION ms; computeScroll feeds the
        // deltas to doScroll.
        mScroller.startScroll(0, 0, 0, target, JUSTIFY_DURATION);
        invalidate();
    }

    @Override
    public void computeScroll() {
        if (!mScroller.computeScrollOffset()) {
            return;
        }
        int currY = mScroller.getCurrY();
        // doScroll works on deltas, so only the change since the last frame is passed on.
        int delta = currY - mLastScrollY;
        mLastScrollY = currY;
        boolean atEnd = false;
        if (delta != 0) {
            atEnd = doScroll(delta);
        }
        // Only a fling is cut short at an end; a justify runs on to its target.
        if (atEnd && !mJustifying) {
            // A fling stops at either end.
            mScroller.forceFinished(true);
        }
        if (mScroller.isFinished()) {
            if (mJustifying) {
                mJustifying = false;
                // Clearing the offset and re-centring makes the snap end exactly on the current
                // item.
                mScrollingOffset = 0;
                updateScroll();
            } else {
                // A finished fling hands over to justify. justify returns at once if the offset is
                // already 0, which ends the cycle.
                justify();
            }
        }
        // Keeps frames coming while the Scroller runs; the early return above ends the loop once
        // it has finished.
        invalidate();
    }
}
