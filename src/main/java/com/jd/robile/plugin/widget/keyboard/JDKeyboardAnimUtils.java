package com.jd.robile.plugin.widget.keyboard;

import android.content.Context;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;

/**
 * 动画工具：加载动画资源，开始动画，并把动画事件转给回调
 */
public class JDKeyboardAnimUtils {

    /**
     * 开始动画，使用动画资源自带的插值器
     */
    public static void startAnim(Context ctx, View view, int animResId, AnimationCallback callback) {
        startAnim(ctx, view, animResId, 0, callback);
    }

    /**
     * 开始动画
     *
     * @param ctx               上下文，为null时使用view的上下文
     * @param view              执行动画的视图
     * @param animResId         动画资源
     * @param interpolatorResId 插值器资源，0表示使用动画资源自带的插值器
     * @param callback          动画回调，可为null
     */
    public static void startAnim(Context ctx, View view, int animResId, int interpolatorResId,
            final AnimationCallback callback) {
        // Without a view nothing can run, so the callback still hears start and end and the
        // caller's state does not wait for an animation that never comes.
        if (view == null) {
            if (callback != null) {
                callback.onAnimationStart();
                callback.onAnimationEnd();
            }
            return;
        }
        // A null ctx falls back to the view's context. It is used to load both the animation and
        // the interpolator.
        Context context = ctx != null ? ctx : view.getContext();
        Animation anim = AnimationUtils.loadAnimation(context, animResId);
        if (interpolatorResId != 0) {
            // This replaces the interpolator the animation resource declares.
            anim.setInterpolator(context, interpolatorResId);
        }
        // Each call loads a new Animation with its own listener. A null callback makes every event
        // a no-op.
        anim.setAnimationListener(new Animation.AnimationListener() {
            @Override
            public void onAnimationStart(Animation animation) {
                if (callback != null) {
                    callback.onAnimationStart();
                }
            }

            @Override
            public void onAnimationEnd(Animation animation) {
                if (callback != null) {
                    callback.onAnimationEnd();
                }
            }

            @Override
            public void onAnimationRepeat(Animation animation) {
                if (callback != null) {
                    callback.onAnimationRepeat();
                }
            }
        });
        // Starting replaces any animation already set on the view. The callback then hears events
        // as this one runs.
        view.startAnimation(anim);
    }

    /**
     * 动画回调
     */
    public interface AnimationCallback {
        void onAnimationStart();

        void onAnimationRepeat();

        void onAnimationEnd();
    }
}
