/*
 * Custom view that draws a loading indicator: a 270° arc spins while work is in progress, then on
 * success closes into a full circle and draws a check mark. animatedWithState cancels any running
 * ValueAnimator before starting the one for the new state. The animator's updates write
 * mStartAngle or mSuccessProgress and invalidate the view, and onDraw reads those fields together
 * with mState to draw each frame. In CANCEL, the starting state, nothing is drawn. The success
 * listener is called when the success animator ends without being cancelled.
 */
package com.jd.robile.plugin.widget.netloading;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.animation.ValueAnimator;
import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.view.View;
import android.view.animation.LinearInterpolator;

/**
 * 网络加载动画：进行中为旋转的圆弧，成功时圆弧闭合并画出对勾
 */
public class JDRNetLoading extends View {

    /**
     * 动画状态
     */
    public enum State {
        PROGRESSING, SUCCESS, CANCEL
    }

    /**
     * 成功动画结束的回调
     */
    public interface OnFinishListener {
        void onSuccess();
    }

    /**
     * One full turn of the arc takes this many milliseconds.
     */
    private static final long ROTATE_DURATION = 1000;
    /**
     * Total length of the success animation in milliseconds, split evenly between closing the arc
     * and drawing the check.
     */
    private static final long SUCCESS_DURATION = 600;
    /**
     * 进行中圆弧的角度
     */
    private static final float PROGRESS_SWEEP = 270f;

    private Paint mPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private RectF mArcRect = new RectF();
    private Path mCheckPath = new Path();
    private int mColor = JDRAnimLoadingView.DEFAUTL_COLOR;
    /**
     * 线宽，小于0时按视图大小计算
     */
    private int mStrokeWidth = -1;
    private State mState = State.CANCEL;
    /**
     * 圆弧起始角度
     */
    private float mStartAngle = 0f;
    /**
     * 成功动画进度，0到1：前一半圆弧闭合，后一半画对勾
     */
    private float mSuccessProgress = 0f;
    private ValueAnimator mAnimator = null;
    private OnFinishListener mOnSuccessListener = null;

    public JDRNetLoading(Context context) {
        super(context);
    }

    public JDRNetLoading(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public JDRNetLoading(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    /**
     * 设置颜色
     */
    public void setColor(int color) {
        mColor = color;
        invalidate();
    }

    /**
     * 设置线宽(像素)
     */
    public void setStrokeWidth(int strokeWidth) {
        mStrokeWidth = strokeWidth;
        invalidate();
    }

    /**
     * 设置成功动画结束的回调
     */
    public void setOnSuccessListener(OnFinishListener listener) {
        mOnSuccessListener = listener;
    }

    /**
     * 按状态播放动画：PROGRESSING 旋转，SUCCESS 闭合并画对勾后回调，CANCEL 停止并清空
     */
    public void animatedWithState(State state) {
        if (state == null) {
            return;
        }
        // Cancelling first stops the old animator's updates before the new state is set. A
        // cancelled success animator marks itself cancelled, so its end callback does not report
        // success.
        stopAnimator();
        mState = state;
        switch (state) {
        case PROGRESSING:
            // The animated value is the arc's start angle in degrees, from 0 to 360, repeating
            // forever. The linear interpolator keeps the speed constant, so there is no jolt at
            // each repeat.
            mAnimator = ValueAnimator.ofFloat(0f, 360f);
            mAnimator.setDuration(ROTATE_DURATION);
            mAnimator.setRepeatCount(ValueAnimator.INFINITE);
            mAnimator.setInterpolator(new LinearInterpolator());
            mAnimator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
                @Override
                public void onAnimationUpdate(ValueAnimator animation) {
                    mStartAngle = (Float) animation.getAnimatedValue();
                    invalidate();
                }
            });
            mAnimator.start();
            break;
        case SUCCESS:
            // mStartAngle is left where the rotation stopped, so the arc closes from its current
            // position.
            mSuccessProgress = 0f;
            mAnimator = ValueAnimator.ofFloat(0f, 1f);
            mAnimator.setDuration(SUCCESS_DURATION);
            mAnimator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
                @Override
                public void onAnimationUpdate(ValueAnimator animation) {
                    mSuccessProgress = (Float) animation.getAnimatedValue();
                    invalidate();
                }
            });
            mAnimator.addListener(new AnimatorListenerAdapter() {
                // The flag belongs to this one animator, so each success run starts uncancelled.
                private boolean mCanceled = false;

                @Override
                public void onAnimationCancel(Animator animation) {
                    mCanceled = true;
                }

                @Override
                public void onAnimationEnd(Animator animation) {
                    // A success animation cut short by another state does not report success.
                    if (!mCanceled && mOnSuccessListener != null) {
                        mOnSuccessListener.onSuccess();
                    }
                }
            });
            mAnimator.start();
            break;
        case CANCEL:
        default:
            // CANCEL starts no animator; the redraw makes onDraw return early, which clears the
            // view.
            invalidate();
            break;
        }
    }

    private void stopAnimator() {
        if (mAnimator != null) {
            mAnimator.cancel();
            mAnimator = null;
        }
    }

    @Override
    protected void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        // Stops the animator when the view leaves the window so it no longer invalidates a
        // detached view; mState is kept as it was.
        stopAnimator();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        if (mState == State.CANCEL) {
            return;
        }
        float width = getWidth() - getPaddingLeft() - getPaddingRight();
        float height = getHeight() - getPaddingTop() - getPaddingBottom();
        float size = Math.min(width, height);
        // With no room left after padding, nothing is drawn, which also avoids a negative radius.
        if (size <= 0) {
            return;
        }
        // With no width set, the stroke is 2.5 % of the drawing size, e.g. 4 px for a 160 px
        // square. A set width of 0 is used as given.
        float stroke = mStrokeWidth >= 0 ? mStrokeWidth : size * 0.025f;
        mPaint.setColor(mColor);
        mPaint.setStyle(Paint.Style.STROKE);
        mPaint.setStrokeCap(Paint.Cap.ROUND);
        mPaint.setStrokeWidth(stroke);

        float cx = getPaddingLeft() + width / 2;
        float cy = getPaddingTop() + height / 2;
        // The radius is shrunk by half the stroke, so the stroke's outer edge just touches the
        // padded bounds.
        float radius = size / 2 - stroke / 2;
        mArcRect.set(cx - radius, cy - radius, cx + radius, cy + radius);

        if (mState == State.PROGRESSING) {
            // Angles are in degrees, measured clockwise from the three o'clock direction.
            canvas.drawArc(mArcRect, mStartAngle, PROGRESS_SWEEP, false, mPaint);
            return;
        }

        // SUCCESS: the arc closes during the first half, the check mark is drawn in the second.
        float closeProgress = Math.min(1f, mSuccessProgress * 2);
        // Example: at mSuccessProgress 0.25, closeProgress is 0.5 and the sweep is 270 + 90 × 0.5
        // = 315 degrees. From 0.5 onward the sweep stays at a full 360.
        float sweep = PROGRESS_SWEEP + (360f - PROGRESS_SWEEP) * closeProgress;
        canvas.drawArc(mArcRect, mStartAngle, sweep, false, mPaint);
        // checkProgress is 0 during the first half and runs from 0 to 1 over the second half, e.g.
        // mSuccessProgress 0.75 gives 0.5.
        float checkProgress = Math.max(0f, mSuccessProgress * 2 - 1);
        if (checkProgress <= 0) {
            return;
        }
        // The check runs from the left point down to the bottom point (first 40 %), then up to
        // the right point.
        float startX = cx - radius * 0.45f;
        float startY = cy;
        float midX = cx - radius * 0.1f;
        float midY = cy + radius * 0.35f;
        float endX = cx + radius * 0.5f;
        float endY = cy - radius * 0.3f;
        mCheckPath.reset();
        mCheckPath.moveTo(startX, startY);
        if (checkProgress < 0.4f) {
            // Example: at checkProgress 0.2, t is 0.5, so the first stroke reaches halfway to the
            // bottom point.
            float t = checkProgress / 0.4f;
            mCheckPath.lineTo(startX + (midX - startX) * t, startY + (midY - startY) * t);
        } else {
            // Example: at checkProgress 0.7, t is 0.5, so the first stroke is complete and the
            // second reaches halfway to the right point.
            float t = (checkProgress - 0.4f) / 0.6f;
            mCheckPath.lineTo(midX, midY);
            mCheckPath.lineTo(midX + (endX - midX) * t, midY + (endY - midY) * t);
        }
        canvas.drawPath(mCheckPath, mPaint);
    }
}
