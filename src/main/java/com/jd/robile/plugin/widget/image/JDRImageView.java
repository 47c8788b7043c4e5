/*
 * Extends ImageView to show a default image at once, then a network bitmap that can be cut, shrunk
 * to a thumbnail or fitted to the screen, with an optional fade-in and an alert icon drawn near
 * the top right. Each setImageUrl call stores the url and display options, then
 * loadImageIfNecessary runs, and it runs again on every layout: it tags the view with the url,
 * shows a memory-cached bitmap if one exists, otherwise shows the default image and starts a
 * network load through ImageManager. Load callbacks act only while the tag still equals the
 * requested url, so a view given a new url ignores the old result. Clicks pass through an internal
 * listener, and the fade flag survives state save and restore.
 */
package com.jd.robile.plugin.widget.image;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Matrix;
import android.graphics.drawable.AnimationDrawable;
import android.os.Handler;
import android.os.Message;
import android.os.Parcel;
import android.os.Parcelable;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.ImageView;

import com.jd.robile.cache.impl.CacheManager;
import com.jd.robile.cache.impl.image.ImageCache;
import com.jd.robile.frame.ResultHandler;
import com.jd.robile.frame.bury.BuryLabel;
import com.jd.robile.frame.util.ImageUtil;
import com.jd.robile.plugin.widget.R;
import com.jd.robile.plugin.widget.utils.WidgetUtil;

/**
 * 支持加载网络图片、默认图片、裁剪、缩略图和全屏显示的ImageView
 */
public class JDRImageView extends ImageView {
    /**
     * Message code sent to mHandler to reset and clear the close animation after a delay.
     */
    private static final int STOP_ANIMATION = 0;
    private int mDefaultImageId;
    private int mErrorImageId;

    /**
     * Also holds the last shown bitmap, because setImageBitmap stores every bitmap here.
     */
    private Bitmap mDefaultBitmap;// 默认显示的bitmap
    /**
     * When true, onDraw paints mTipBitmap over the image.
     */
    private boolean mShowTip = false;
    private Bitmap mTipBitmap = null;
    private Cutter mCutter;// 裁剪器
    private Context mContext;
    private boolean mShowFullScreen = false;// 是否全屏显示
    private boolean mShowThumb = false;// 是否显示缩略图

    /**
     * Saved in SavedState; when true, setImageBitmap on an empty view and setVisibility(VISIBLE)
     * start the shared fade animation.
     */
    private boolean hasFadeAnim = false;// 默认无动画
    private OnClickListener mOuterClickListener = null;// 外部的监听器

    private String mBuryName = null;// 埋点名
    private BuryLabel mProperties = null;// 埋点属性值

    private Bitmap.Config mConfig = Bitmap.Config.ARGB_8888;

    /**
     * Loaded by the first instance's initView and then shared by all instances.
     */
    private static Animation sFadeAnim = null;

    private Animation mAnim = null;// 动画
    private int mDuration = 0;// 动画时间
    /**
     * Set by loadUrlImage for the request it starts, created briefly for memory-cache lookups, and
     * cleared on detach.
     */
    private ImageManager mImageManager = null;// 图片加载器

    /**
     * Url still to be shown; updateBitmap and a handled failure clear it, the success callback
     * restores it, and getLoadUrl returns it.
     */
    private String mUrl = null;// 加载的图片地址

    /**
     * The no-argument Handler binds to the looper of the thread that builds the view, so the
     * delayed message is handled there.
     */
    private Handler mHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            if (msg != null) {
                switch (msg.what) {
                    case STOP_ANIMATION:
                        if (mAnim != null) {
                            mAnim.reset();
                            clearAnimation();
                        }
                        break;

                    default:
                        break;
                }
            }
        }
    };

    public JDRImageView(Context context) {
        super(context);
        initView(context);
    }

    public JDRImageView(Context context, AttributeSet attrs) {
        super(context, attrs);
        initView(context);
    }

    public JDRImageView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        initView(context);
    }

    @Override
    protected void onDraw(Canvas canvas) {
        // Any Exception thrown while drawing the image or the tip is caught and ignored, so the
        // draw pass goes on.
        try {
            super.onDraw(canvas);
            drawTip(canvas);
        } catch (Exception e) {

        }
    }

    private void drawTip(Canvas canvas) {
        if (mShowTip && mTipBitmap != null) {
            // The icon sits on the top edge with its right side half an icon width in from the
            // right edge; e.g. a 200 px view and a 40 px icon give x = 200 - 60 = 140, spanning
            // 140 to 180.
            canvas.drawBitmap(mTipBitmap, getWidth() - mTipBitmap.getWidth() * 3 / 2, 0, null);
        }
        return;
    }

    /**
     * 用于设置是否需要显示提示信息的小图标
     */
    public void setTipShow(boolean isShow) {
        mShowTip = isShow;
        // invalidate leads to a new onDraw, so the icon shows or hides at once.
        invalidate();
    }

    private void initView(Context context) {
        mContext = context;
        // Each instance decodes its own copy of the alert icon, whether or not the tip is ever
        // shown.
        mTipBitmap = BitmapFactory.decodeResource(getResources(),
                R.drawable.com_jd_robile_plugin_widget_main_ic_menu_alert);
        if (sFadeAnim == null) {
            sFadeAnim = AnimationUtils.loadAnimation(getContext(),
                    R.anim.com_jd_robile_plugin_widget_fade_in);
        }
    }

    /**
     * 动画
     */
    public void setFadeEnable(boolean fadeEnable) {
        this.hasFadeAnim = fadeEnable;// 是否增加动态渐渐显示动画，默认无
    }

    /**
     * 默认图片id
     */
    public void setDefaultImageResId(int defaultResId) {
        this.mDefaultImageId = defaultResId;
    }

    public void setErrorImageResId(int errResId) {
        this.mErrorImageId = errResId;
    }

    /**
     * 图片的url
     *
     * @param url
     */
    public void setImageUrl(String url) {
        setImageUrl(url, null, null);
    }

    public void setImageUrl(String url, Bitmap defaultBitmap) {
        setImageUrl(url, defaultBitmap, null);
    }

    public void setImageUrl(String url, int defaultResId) {
        setImageUrl(url, defaultResId, null);
    }

    public void setImageUrl(String url, int defaultResId, boolean isDefaultSetView) {
        setImageUrl(url, defaultResId, null);
    }

    public void setImageUrl(String url, int defaultResId, Cutter cutter) {
        setImageUrl(url, defaultResId, mErrorImageId, null, null, cutter, false, false);
    }

    public void setImageUrl(String url, Bitmap defaultBitmap, Cutter cutter) {
        setImageUrl(url, 0, mErrorImageId, defaultBitmap, null, cutter, false, false);
    }

    /**
     * Both flags take effect only when a bitmap arrives; if both are true, full screen wins
     * because it is checked first.
     */
    public void setImageUrl(String url, boolean showThumb,
            boolean showFullScreen) {
        setImageUrl(url, 0, mErrorImageId, null, null, null, showThumb, showFullScreen);

    }

    public void setImageUrl(String url, int defaultResId, Bitmap.Config config,
            Cutter cutter) {
        setImageUrl(url, defaultResId, mErrorImageId, null, config, cutter, false, false);
    }

    /**
     * Every call overwrites all settings, so values from an earlier call, such as the cutter, are
     * reset to these arguments. The public overloads pass the error image set by
     * setErrorImageResId.
     */
    private void setImageUrl(String url, int defaultResId,
            int defaultErrorResId, Bitmap defaultBitmap, Bitmap.Config config,
            Cutter cutter, boolean showThumb, boolean showFullScreen) {
        mUrl = url;
        mDefaultBitmap = defaultBitmap;
        mDefaultImageId = defaultResId;
        mErrorImageId = defaultErrorResId;
        // Stored as given, replacing the ARGB_8888 default; every overload except the one taking a
        // config passes null here.
        mConfig = config;
        mCutter = cutter;
        mShowThumb = showThumb;
        mShowFullScreen = showFullScreen;

        // Before the first layout both sizes are 0, so the call counts as outside a layout pass
        // and its network result is not shown; the following onLayout call starts its own load.
        final boolean hasNoSize = getWidth() <= 0 || getHeight() <= 0;

        loadImageIfNecessary(hasNoSize == false);
    }

    private void loadUrlImage(final String url, final Cutter cutter,
            final int defaultResId, final Bitmap defaultBitmap,
            int desiredWidth, int desiredHeight, Bitmap.Config config,
            final boolean isInLayoutPass) {

        // An existing manager is reused; loadImage below records the url in it either way.
        if (mImageManager == null) {
            mImageManager = new ImageManager();
            mImageManager.setRequestUrl(url);
        }
        // 加载图片
        mImageManager.loadImage(url, desiredWidth, desiredHeight, config,
                new ResultHandler<Bitmap>() {

                    @Override
                    protected boolean onStart() {
                        return true;
                    }

                    @Override
                    protected void onFinish() {

                    }

                    @Override
                    protected void onFailure(int errId, String errMsg) {
                        // The error image is set only when an id is set and the view is still
                        // tagged with this url; otherwise the default image stays.
                        if (mErrorImageId != 0 && getTag() != null
                                && getTag().equals(url)) {
                            // The failed url and the default are dropped, so later layout passes
                            // neither request the url again nor cover the error image.
                            mUrl = null;
                            mDefaultBitmap = null;
                            mDefaultImageId = 0;
                            setImageResource(mErrorImageId);
                        }

                    }

                    @Override
                    protected void onSuccess(Bitmap bmp, String message) {
                        // Applied only for a load started in a layout pass, for the url the view
                        // is still tagged with, and for a non-null bitmap.
                        if (isInLayoutPass && getTag() != null
                                && getTag().equals(url) && bmp != null) {
                            if (mShowFullScreen) {
                                updateBitmap(zoomImg(bmp));
                            } else if (mShowThumb) {
                                updateBitmap(thumbImg(bmp));
                            } else {
                                updateBitmap(bmp, cutter);
                            }
                            // updateBitmap cleared mUrl; restoring it keeps getLoadUrl returning
                            // the shown url and makes the next layout look it up again.
                            mUrl = url;
                        }
                    }

                });
    }

    /**
     * 刷新图片
     */
    private void updateBitmap(Bitmap bitmap, Cutter cutter) {

        // Clearing mUrl stops later layout passes from looking up this url again, until a caller
        // sets a url again.
        mUrl = null;

        if (bitmap != null) {
            if (cutter != null) {
                // The cut result, not the source, is shown, and setImageBitmap stores it as
                // mDefaultBitmap.
                setImageBitmap(cutter.cut(bitmap));
            } else {
                setImageBitmap(bitmap);
            }

        }
    }

    @Override
    public void setImageBitmap(Bitmap bm) {
        // Every shown bitmap becomes mDefaultBitmap, which later layout passes show again in place
        // of decoding the default resource.
        mDefaultBitmap = bm;
        // Checked before super.setImageBitmap, so the fade starts only when the view had no
        // drawable yet.
        boolean wasEmpty = getDrawable() == null;
        super.setImageBitmap(bm);
        if (wasEmpty) {
            if (hasFadeAnim && sFadeAnim != null) {// 动画
                startAnimation(sFadeAnim);
            }
        }
    }

    @Override
    public void setVisibility(int visibility) {
        super.setVisibility(visibility);
        // Each call with VISIBLE replays the fade, even when the view was already visible.
        if (visibility == VISIBLE) {
            if (hasFadeAnim && sFadeAnim != null) {
                startAnimation(sFadeAnim);
            }
        }
    }

    /**
     * Used by the network success path for full-screen and thumbnail results, which are shown
     * without the cutter.
     */
    private void updateBitmap(Bitmap bitmap) {
        mUrl = null;
        if (bitmap != null) {
            setImageBitmap(bitmap);
        } else {
            setImageBitmap(null);
        }
    }

    /**
     * *************************************************
     * 自动关闭
     * **************************************************
     */
    public void setDurationCloseAnimation(Animation anim, int duration) {
        // The animation is only stored here; startDurationCloseAnimation plays it and
        // stopDurationCloseAnimation schedules its reset.
        this.mAnim = anim;
        mDuration = duration;
    }

    public void startDurationCloseAnimation() {
        if (mAnim != null) {
            super.startAnimation(mAnim);
        }
    }

    public void stopDurationCloseAnimation() {
        if (mAnim != null) {
            // The animation keeps running for mDuration ms, then the handler resets and clears it.
            mHandler.sendEmptyMessageDelayed(STOP_ANIMATION, mDuration);
        }
    }

    /**
     * 帧动画
     */
    public void setAnim(int drawableRes, boolean isOneShot) {
        setImageResource(drawableRes);// 动画资源文件,用于ImageView,设置XML文件

        // drawableRes must give an AnimationDrawable, or this cast throws ClassCastException.
        AnimationDrawable animationDrawable = (AnimationDrawable) getDrawable();
        if (animationDrawable != null) {
            animationDrawable.setOneShot(isOneShot);// 是否只播放一次
            // start does nothing while the animation is running, so stopping first makes it play
            // again from the beginning.
            if (animationDrawable.isRunning()) {
                animationDrawable.stop();
            }
            animationDrawable.start();
        }
    }

    /**
     * 设置状态
     */
    public void setEnable(boolean enable) {
        if (enable) {
            // setAlpha(int) takes 0 to 255; 77 is about 30 percent opacity for the disabled look.
            setAlpha(255);// 透明度
        } else {
            setAlpha(77);// 透明度
        }
    }

    /**
     * 获取当前加载的图片url
     */
    public String getLoadUrl() {
        return mUrl;
    }

    private Bitmap zoomImg(Bitmap bmp) {// 图片自适应,只针对Full
        if (bmp == null) {
            return null;
        }
        int w = bmp.getWidth();
        int h = bmp.getHeight();

        // The smaller ratio fits the whole bitmap on screen, scaling up or down; e.g. a 1080x1920
        // screen and a 540x480 bitmap give 2.0 and 4.0, so the result is 1080x960.
        float scaleW = WidgetUtil.getScreenWidth(mContext) / (float) w;
        float scaleH = WidgetUtil.getScreenHeight(mContext) / (float) h;
        float scale = Math.min(scaleW, scaleH);
        Matrix matrix = new Matrix(); // 创建操作图片用的 matrix 对象
        matrix.postScale(scale, scale); // 执行图片的缩放
        return Bitmap.createBitmap(bmp, 0, 0, bmp.getWidth(), bmp.getHeight(), matrix, true);
    }
    
    /**
     * 生成缩略图, 图片的大小不超过全屏的 1/4 大小
     */
    private Bitmap thumbImg(Bitmap source) {
        if (source == null) {
            return null;
        }

        // 全屏的 1/4 大小
        float desiredWidth = WidgetUtil.getScreenWidth(mContext) * 0.25f;
        float desiredHeight = WidgetUtil.getScreenHeight(mContext) * 0.25f;

        float width = source.getWidth();
        float height = source.getHeight();
        // Example: a 1080x1920 screen gives a 270x480 box; a 540x480 source has ratio max(2.0,
        // 1.0) = 2.0 and becomes 270x240. A source already inside the box keeps its size.
        float ratio = Math.max(width / desiredWidth, height / desiredHeight);
        if (ratio > 1.0f) {
            width /= ratio;
            height /= ratio;
        }

        // Sizes are truncated to whole pixels by the int casts.
        return Bitmap.createScaledBitmap(source, (int) width, (int) height, true);
    }

    /**
     * 保存重新程序状态
     */
    @Override
    protected Parcelable onSaveInstanceState() {
        Parcelable superState = super.onSaveInstanceState();

        SavedState savedState = new SavedState(superState);

        // Only the fade flag is saved, stored as 1 or 0.
        savedState.hasFadeAnim = hasFadeAnim ? 1 : 0;
        return savedState;
    }

    /**
     * 重启程序恢复状态
     */
    @Override
    protected void onRestoreInstanceState(Parcelable state) {
        // State of any other type goes straight to the superclass.
        if (!(state instanceof SavedState)) {
            super.onRestoreInstanceState(state);
        } else {
            SavedState savedState = (SavedState) state;

            super.onRestoreInstanceState(savedState.getSuperState());
            // Any value other than 1 restores as false.
            hasFadeAnim = savedState.hasFadeAnim == 1 ? true : false;// 是否增加动态渐渐显示动画，默认无

        }
    }

    /**
     * SavedState静态类
     */
    public static class SavedState extends BaseSavedState {
        /**
         * Rebuilds the state from a parcel through the private constructor, which reads fields in
         * the order writeToParcel wrote them.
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

        private int hasFadeAnim = 0;// 是否增加动态渐渐显示动画，默认无

        private SavedState(Parcel in) {
            super(in);
            // Reads the flag after the super state, in the same position where writeToParcel
            // writes it.
            hasFadeAnim = in.readInt();
        }

        public SavedState(Parcelable superState) {
            super(superState);
        }

        @Override
        public void writeToParcel(Parcel out, int flags) {
            super.writeToParcel(out, flags);
            out.writeInt(hasFadeAnim);
        }
    }

    @Override
    public void setOnClickListener(OnClickListener l) {
        // The internal listener is registered even when l is null; in that case it does nothing on
        // click.
        super.setOnClickListener(mInternalClickListener);
        mOuterClickListener = l;
    }

    private OnClickListener mInternalClickListener = new OnClickListener() {

        @Override
        public void onClick(View v) {
            if (mOuterClickListener != null) {
                mOuterClickListener.onClick(v);
            }
        }

    };

    // 设置埋点名和埋点属性
    public void setBuryName(String eventName, BuryLabel properties) {
        mBuryName = eventName;
        mProperties = properties;
    }

    @Override
    protected void onLayout(boolean changed, int left, int top, int right, int bottom) {
        super.onLayout(changed, left, top, right, bottom);
        // Runs on every layout, even an unchanged one, so a url set before the view had a size is
        // picked up here.
        loadImageIfNecessary(true);
    }

    private void loadImageIfNecessary(final boolean isInLayoutPass) {
        if (!TextUtils.isEmpty(mUrl)) {
            // The tag records the latest url; load callbacks compare against it to drop results
            // for an older url.
            setTag(mUrl);
        }

        int width = getWidth();
        int height = getHeight();

        boolean wrapWidth = false;
        boolean wrapHeight = false;

        final ViewGroup.LayoutParams params = getLayoutParams();
        if (params != null) {
            wrapWidth = params.width == ViewGroup.LayoutParams.WRAP_CONTENT;
            wrapHeight = params.height == ViewGroup.LayoutParams.WRAP_CONTENT;
        }

        // 有尺寸或宽高都是 wrap_content 时才加载
        boolean isImageViewHasSize = (width > 0 || height > 0 || (wrapWidth && wrapHeight));

        // Either side above 0 is enough: width 0 with height 100 loads, while a 0x0 view with
        // match_parent params waits for a later layout.
        if (isImageViewHasSize) {

            if (!TextUtils.isEmpty(mUrl)) {
                // This manager serves only the memory lookup; on a miss it is dropped, so
                // loadUrlImage below creates a fresh one.
                mImageManager = new ImageManager();

                mImageManager.setRequestUrl(mUrl);

                Bitmap bitmap = mImageManager.loadImageFromMemoryCache(mUrl);
                if (bitmap != null) {
                    if (mShowFullScreen) {
                        updateBitmap(zoomImg(bitmap), mCutter);
                    } else if (mShowThumb) {
                        updateBitmap(thumbImg(bitmap), mCutter);
                    } else {
                        updateBitmap(bitmap, mCutter);
                    }
                    // A cache hit returns early, so no default image is shown and no network
                    // request is made.
                    return;
                }
                mImageManager = null;
            }

            // 默认图片
            if (mDefaultImageId != 0 && mDefaultBitmap == null) {
                ImageCache imageCache = CacheManager.getImageCache();
                String key = String.valueOf(mDefaultImageId);
                mDefaultBitmap = imageCache.loadImageFromMemory(key);
                if (mDefaultBitmap == null) {
                    try {
                        BitmapFactory.Options options = new BitmapFactory.Options();
                        options.inJustDecodeBounds = true;// 只测量
                        BitmapFactory.decodeResource(mContext.getResources(), mDefaultImageId, options);
                        options.inJustDecodeBounds = false;// 恢复
                        int sampleSize = ImageUtil.findBestSampleSize(options.outWidth, options.outHeight, this.getWidth(),
                                this.getHeight());
                        if (sampleSize > 1) {
                            options.inSampleSize = sampleSize;
                        }
                        options.inSampleSize = 1;
                        mDefaultBitmap = BitmapFactory.decodeResource(mContext.getResources(), mDefaultImageId, options);
                        if (mDefaultBitmap != null) {
                            imageCache.put(key, mDefaultBitmap);
                        } else {
                            // If decoding gives null, the resource is set directly so something is
                            // still shown.
                            setImageResource(mDefaultImageId);
                        }

                    } catch (OutOfMemoryError outOfMemoryError) {
                    } catch (Exception e) {
                    }
                }
            }

            if (mDefaultBitmap != null) {
                if (mCutter != null) {// 裁剪默认图片
                    // The cut result replaces mDefaultBitmap, so the stored default is the cut
                    // one.
                    mDefaultBitmap = mCutter.cut(mDefaultBitmap);
                }
                setImageBitmap(mDefaultBitmap);
            }

            // With no url the default stays on screen and no request is started.
            if (TextUtils.isEmpty(mUrl)) {
                if (mImageManager != null) {
                    mImageManager.cancelRequest();
                }
                return;
            }

            if (mImageManager != null && mImageManager.getRequestUrl() != null) {
                if (mImageManager.getRequestUrl().equals(mUrl)) {
                    return;
                } else {
                    mImageManager.cancelRequest();
                }
            }

            // The current width and height are passed as the desired decode size; with
            // wrap_content on both sides they can still be 0.
            loadUrlImage(mUrl, mCutter, mDefaultImageId, mDefaultBitmap, getWidth(), getHeight(), mConfig,
                    isInLayoutPass);
        }
    }

    @Override
    protected void onDetachedFromWindow() {
        // Dropping the manager on detach means the next attach and layout start a new load.
        if (mImageManager != null) {
            mImageManager.cancelRequest();
            mImageManager = null;
        }
        super.onDetachedFromWindow();
    }

    @Override
    protected void drawableStateChanged() {
        super.drawableStateChanged();
        invalidate();
    }

}
