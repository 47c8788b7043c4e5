/*
 * Runs an in-app keyboard, built on the platform KeyboardView, that stands in for the system input
 * method on registered EditText fields of an Activity or a Dialog. Each constructor finds or
 * inflates the keyboard panel, loads nine Keyboard layouts, and installs a key listener and a
 * private show/hide listener. Registering a field hooks its focus, click, touch and Back events.
 * Touch suppresses the system keyboard. Focus or click picks a layout by the field's KeyMode and
 * starts a short timer whose finish slides the panel in. Key presses then edit whichever EditText
 * holds focus in the host window, while boolean flags track the page shown in multi-page layouts.
 */
package com.jd.robile.plugin.widget.keyboard;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.graphics.Rect;
import android.graphics.drawable.Drawable;
import android.inputmethodservice.Keyboard;
import android.inputmethodservice.Keyboard.Key;
import android.inputmethodservice.KeyboardView;
import android.os.Build;
import android.os.CountDownTimer;
import android.text.Editable;
import android.text.InputType;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.TextView;

import com.jd.robile.plugin.widget.R;

import java.lang.ref.WeakReference;
import java.lang.reflect.Method;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Random;

/**
 * jd自定义安全键盘
 *
 */
public class JDKeyboardUtil {

    /**
     * Used both as the total length and as the tick interval of the show timer, in milliseconds,
     * so the timer fires onFinish once after the delay.
     */
    private static final long DELAY_TIME = 200;
    //大小写切换
    public static final int CODE_UPPER_CHANGE = 55000;
    //符号切换
    public static final int CODE_SYMBOLS_CHANGE = 55002;
    //字母符号切换
    public static final int CODE_MODE_CHANGE = 55001;
    //删除键keycode
    public static final int CODED_DELETE = 55003;
    //done键keycode
    public static final int CODE_DONE = 55004;
    //数字，字母切换
    public static final int CODE_NUM_WORD_CHANGE = 55005;
    //字母键盘上键大写切换
    public static final int CODE_QWE_SHIFT_UPPER_CHANGE = 55006;

    /**
     * All layouts are built once in initCategoryKeyboard and reused. Shift and random relabelling
     * change their keys in place, so those changes persist between shows.
     */
    private Keyboard mWordKeyboard;
    private Keyboard mSymbolKeyBoard;
    private Keyboard mSymbolMoreKeyBoard;
    private Keyboard mNumPwdKeyboard;
    private Keyboard mNumRandomKeyboard;
    private Keyboard mIDCardKeyboard;
    private Keyboard mWordShiftKeyboard;
    private Keyboard mNumWithWordKeyboard;
    private Keyboard mAmountKeyboard;
    /**
     * Renders whichever layout is current. It is found inside the panel by initJDKeyBordView and
     * assigned again in initCategoryKeyboard.
     */
    private KeyboardView mKeyBoardView;
    /**
     * Set only by the two constructors that inflate the panel themselves. Its first child is
     * scrolled so the field stays above the panel.
     */
    private ViewGroup mRootView;

    /**
     * Only one of the two host references is set, by whichever init ran, and mHostActivity is
     * checked first everywhere. Because they are weak, onKey returns early once the host is gone.
     */
    private WeakReference<Dialog> mHostDialog;
    private WeakReference<Activity> mHostActivity;

    /**
     * Maps each field to its layout. A field's first registered mode wins, because
     * registerEditText never overwrites an entry. Fields without an entry get the letter keyboard.
     */
    private Map<EditText,KeyMode> mObserveEdits=new HashMap<EditText,KeyMode>();

    /**
     * True while the mode-change key has swapped letters for symbols. Reset on every show.
     */
    public boolean mIsSymbol=false;
    /**
     * Mirrors the shifted state that changeKey last gave a letter keyboard.
     */
    public boolean mIsUpper=false;
    /**
     * True while the second symbol page is shown. Cleared whenever the first symbol page is
     * entered from letters.
     */
    private boolean mIsMoreSwitch=false;
    /**
     * Drives CODE_NUM_WORD_CHANGE. False means the next press shows shifted letters, and true
     * means it returns to the digits-with-letters layout.
     */
    private boolean mIsWordSwitch =false;
    /**
     * Set when a touch lands on a registered field other than mEditText, so the old field losing
     * focus does not hide the panel as focus moves on. Cleared on every show.
     */
    private boolean mIsAlsoNeed =false;

    private InputMethodManager mInputMethodManager =null;
    /**
     * Restarted with cancel then start, so repeated shows within the delay push the panel's
     * appearance back to a full delay after the last call.
     */
    private CountDownTimer mCountDownTimer =null;
    /**
     * Refreshed from the panel's measured height on each getMoveHeight call.
     */
    private int mKeyboardHeight =0;
    /**
     * The most recently attached, focused or clicked field. The timer and the scroll calculation
     * read it.
     */
    private EditText mEditText =null;

    /**
     * The whole panel, title bar included. Its visibility alone decides whether the keyboard
     * counts as shown.
     */
    private View mSecurityKeyBordView;
    private View mTitleView;
    /**
     * Static so the static title setters can reach it. They therefore act on the title of the most
     * recently built instance and need an instance to have been built first.
     */
    private static TextView mTitleTxtView;

    /**
     * The scroll applied at the last show. Zero means none is pending, which keeps a second show
     * from scrolling again and lets hide undo exactly this amount.
     */
    private int mMoveHeight=0;
    /**
     * True only for the constructors that inflate and add the panel themselves.
     */
    private boolean isAutoScroll =false;

    /**
     * Inflates the panel against the content frame without attaching it, to get matching layout
     * params. It then adds the panel itself, full width at the bottom.
     */
    public JDKeyboardUtil(Activity activity){
        isAutoScroll =true;
        //内部添加的键盘View，需要滑动父View解决遮挡问题
        mRootView= (ViewGroup) activity.getWindow().getDecorView().findViewById(android.R.id.content);
        LayoutInflater inflater =LayoutInflater.from(activity);
        View keyboardView = inflater.inflate(R.layout.com_jd_robile_plugin_widget_jd_keyboard_layout, mRootView,false);
        initJDKeyBordView(activity,keyboardView,true);
        FrameLayout.LayoutParams params =new FrameLayout.LayoutParams(FrameLayout.LayoutParams.MATCH_PARENT, FrameLayout.LayoutParams.WRAP_CONTENT);
        // The content frame is a FrameLayout, so bottom gravity pins the panel to the lower edge
        // over the page.
        params.gravity=Gravity.BOTTOM;
        mRootView.addView(keyboardView,params);
        initKeyboardActivity(activity,mKeyBoardView);
    }

    /**
     * Uses a caller-placed view whose first child is the panel. The panel is already laid out by
     * the caller, so no auto-scroll is done.
     */
    public JDKeyboardUtil(Activity activity,JDKeyBoardView securityKeyBordView){
        isAutoScroll =false;
        initJDKeyBordView(activity,securityKeyBordView,false);
        initKeyboardActivity(activity,mKeyBoardView);
    }

    /**
     * Dialog variant of the inflating constructor. Passing a null activity is fine here, because a
     * non-null view never needs it.
     */
    public JDKeyboardUtil(Dialog dialog){
        isAutoScroll =true;
        //内部添加的键盘View，需要滑动父View解决遮挡问题
        mRootView= (ViewGroup) dialog.getWindow().getDecorView().findViewById(android.R.id.content);
        LayoutInflater inflater =LayoutInflater.from(dialog.getContext());
        View keyboardView = inflater.inflate(R.layout.com_jd_robile_plugin_widget_jd_keyboard_layout, mRootView,false);
        // isInner true makes the inflated root itself the panel.
        initJDKeyBordView(null,keyboardView,true);
        FrameLayout.LayoutParams params =new FrameLayout.LayoutParams(FrameLayout.LayoutParams.MATCH_PARENT, FrameLayout.LayoutParams.WRAP_CONTENT);
        params.gravity=Gravity.BOTTOM;
        mRootView.addView(keyboardView,params);
        initKeyboardDialog(dialog,mKeyBoardView);
    }

    /**
     * Dialog variant of the caller-placed constructor. The first child of the given view becomes
     * the panel.
     */
    public JDKeyboardUtil(Dialog dialog,JDKeyBoardView securityKeyBordView){
        isAutoScroll =false;
        initJDKeyBordView(null,securityKeyBordView,false);
        initKeyboardDialog(dialog,mKeyBoardView);
    }

    /**
     * Returns how far the content must scroll so the field's bottom clears the panel's top.
     * Example: field top 1000, field height 100, panel 600, visible frame bottom 1600 gives
     * 1000+600+100-1600 = 100. Zero or negative results lead to no scroll, and the result is 0
     * when there is no field or root.
     */
    private int getMoveHeight(){
        int moveHeight =0;
        if (mEditText != null && mRootView != null) {
            Rect rect = new Rect();
            mRootView.getWindowVisibleDisplayFrame(rect);
            //计算输入框在屏幕上的位置
            int[] location = new int[2];
            mEditText.getLocationOnScreen(location);
            // Read here because the panel has only been laid out, with a real height, once the
            // show animation has finished.
            mKeyboardHeight = mSecurityKeyBordView.getHeight();
            moveHeight = location[1] + mKeyboardHeight + mEditText.getHeight() - rect.bottom;
        }
        return moveHeight;
    }

        /**
         * Resolves the panel in one of three ways: by id in the activity when view is null, as the
         * first child of a caller's view, or as the view itself when inflated internally. Early
         * returns leave mKeyBoardView null, which makes the following init step do nothing.
         */
        private void initJDKeyBordView(Activity activity, View view, boolean isInner){
        if(view==null){
            if(activity==null){
                return;
            }
            mSecurityKeyBordView= activity.findViewById(R.id.com_jd_robile_plugin_widget_security_layout_view);
        }else if(!isInner){
            if(((ViewGroup)view).getChildAt(0)==null){
                return;
            }
            mSecurityKeyBordView=((ViewGroup)view).getChildAt(0);
        }
        else{
            mSecurityKeyBordView=view;
        }
        mKeyBoardView = (KeyboardView) mSecurityKeyBordView.findViewById(R.id.com_jd_robile_plugin_widget_jdr_keyboard_view);
        mTitleView =mSecurityKeyBordView.findViewById(R.id.com_jd_robile_plugin_widget_security_title_layout);
        mTitleTxtView= (TextView) mSecurityKeyBordView.findViewById(R.id.com_jd_robile_plugin_widget_keyboard_title);
        // setCompoundDrawables draws with the drawable's current bounds, so they are set to its
        // minimum size first. The icon sits 20 px from the title text.
        Drawable drawable = mSecurityKeyBordView.getContext().getResources().getDrawable(R.drawable.com_jd_robile_plugin_widget_security_keybord_icon);
        drawable.setBounds(0,0, drawable.getMinimumWidth(), drawable.getMinimumHeight());
        mTitleTxtView.setCompoundDrawablePadding( 20 );
        mTitleTxtView.setCompoundDrawables(drawable, null, null, null);
        //点击标题栏隐藏键盘
        mTitleView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (mKeyBoardView != null) {
                    hideCustomKeyboard();
                }
            }
        });
    }

    /**
     * Does nothing if either argument is null. Otherwise it keeps a weak reference to the
     * activity, then builds the layouts and listeners.
     */
    private void initKeyboardActivity(Activity activity,KeyboardView keyboardView){
        if(activity==null||keyboardView==null){
            return;
        }
        this.mHostActivity=new WeakReference<Activity>(activity);
        initCategoryKeyboard(activity,keyboardView);
    }
    /**
     * Also keeps the dialog window's system keyboard hidden from the start, before any field is
     * shown.
     */
    private void initKeyboardDialog(Dialog dialog, KeyboardView keyboardView) {
        if(dialog==null||keyboardView==null){
            return;
        }
        this.mHostDialog=new WeakReference<Dialog>(dialog);
        dialog.getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_HIDDEN);
        initCategoryKeyboard(dialog.getContext(), keyboardView);
    }

    /**
     * Loads every layout from its XML resource up front. The plain and random digit keyboards
     * share one resource but are separate objects, so reshuffling the random one leaves MODE_NUM
     * digits in order. Afterwards the letter keyboard is the default, the key listener is
     * attached, and the timer and the internal show/hide listener are built.
     */
    private void initCategoryKeyboard(Context context,KeyboardView keyboardView){

        mInputMethodManager= (InputMethodManager) context.getSystemService(Context.INPUT_METHOD_SERVICE);

        //字母键盘
        mWordKeyboard = new Keyboard(context, R.xml.com_jd_robile_plugin_widget_keyboard_qwerty);

        //符号键盘
        mSymbolKeyBoard = new Keyboard(context,R.xml.com_jd_robile_plugin_widget_keyboard_symbols);
        //更多符号键盘
        mSymbolMoreKeyBoard = new Keyboard(context,R.xml.com_jd_robile_plugin_widget_keyboard_symbols_shift);
        //    数字键盘
        mNumPwdKeyboard = new Keyboard(context, R.xml.com_jd_robile_plugin_widget_keyboard_number);
        //    随机数字键盘
        mNumRandomKeyboard = new Keyboard(context, R.xml.com_jd_robile_plugin_widget_keyboard_number);
        //    身份证键盘
        mIDCardKeyboard = new Keyboard(context, R.xml.com_jd_robile_plugin_widget_keyboard_idcard);
        //字母键盘
        mWordShiftKeyboard = new Keyboard(context, R.xml.com_jd_robile_plugin_widget_keyboard_qwerty_shift);
        //带字母的数字键盘
        mNumWithWordKeyboard = new Keyboard(context, R.xml.com_jd_robile_plugin_widget_keyboard_number_shift);
        //金额键盘
        mAmountKeyboard = new Keyboard(context, R.xml.com_jd_robile_plugin_widget_keyboard_amount);


        //默认获取字母键盘
        mKeyBoardView=keyboardView;
        // No popup preview appears above pressed keys.
        mKeyBoardView.setPreviewEnabled(false);
        mKeyBoardView.setKeyboard(mWordKeyboard);
        mKeyBoardView.setOnKeyboardActionListener(listener);

        //延时后再显示键盘
        mCountDownTimer = new CountDownTimer(DELAY_TIME, DELAY_TIME) {

            @Override
            public void onTick(long millisUntilFinished) {

            }

            // Shows the panel only if the field still has focus when the delay ends. Focus that
            // moves away within 200 ms therefore cancels the show.
            @Override
            public void onFinish() {
                if (mEditText != null && mEditText.isFocused()) {
                    if (mOnKeyBordStatusListener != null) {
                        mOnKeyBordStatusListener.onShow();
                    }
                }
            }
        };

        //设置键盘状态监听器
        setOnKeyBordStatusListener(new OnKeyBordStatusListener() {
            // Takes the animation context from the activity if there is one, otherwise from the
            // dialog. The panel is made visible before the slide-in so the animation has something
            // to draw.
            @Override
            public void onShow() {
                Context context=null;
                if(mHostActivity!=null){
                    context=mHostActivity.get();
                }else if(mHostDialog!=null){
                    context=mHostDialog.get().getContext();
                }
                mSecurityKeyBordView.setVisibility(View.VISIBLE);
                //显示动画
                JDKeyboardAnimUtils.startAnim(context, mSecurityKeyBordView,
                        R.anim.com_jd_robile_plugin_widget_cp_keyboard_translate_show,
                        new JDKeyboardAnimUtils.AnimationCallback() {

                            @Override
                            public void onAnimationStart() {
                                mKeyBoardView.setVisibility(View.VISIBLE);
                                mSecurityKeyBordView.setVisibility(View.VISIBLE);
                                mTitleView.setVisibility(View.VISIBLE);
                            }

                            @Override
                            public void onAnimationRepeat() {
                            }

                            // Keys become usable only once the slide-in ends. The mMoveHeight == 0
                            // guard scrolls the content up just once, even when show runs again
                            // while it is already shifted.
                            @Override
                            public void onAnimationEnd() {
                                mKeyBoardView.setEnabled(true);
                                // 自动滚动
                                if (isAutoScroll && mMoveHeight == 0 && mRootView != null) {
                                    mMoveHeight=getMoveHeight();
                                    if(mMoveHeight>0){
                                        mRootView.getChildAt(0).scrollBy(0,mMoveHeight);
                                    }
                                }
                            }
                        });

            }

            // Hides at once, with no animation. Keys are disabled first so no press lands during
            // the hide.
            @Override
            public void onHide() {
                //隐藏键盘
                mKeyBoardView.setEnabled(false);
                mSecurityKeyBordView.setVisibility(View.GONE);
                mKeyBoardView.setVisibility(View.GONE);

                mTitleView.setVisibility(View.GONE);
                // 自动滚动
                if (isAutoScroll && mMoveHeight!=0 && mRootView != null) {
                    if(mMoveHeight>0){
                        mRootView.getChildAt(0).scrollBy(0,-mMoveHeight);
                    }
                    mMoveHeight=0;
                }

            }

            @Override
            public void onKeyFinish() {
                if (mOnKeyFinishListener != null) {
                    mOnKeyFinishListener.onKeyFinish();
                }
            }
        });
    }

    /**
     * A null title is ignored.
     */
    public static void setKeyboardTitleTxt(String str){
        if(str!=null) {
            mTitleTxtView.setText(str);
        }
    }

    /**
     * With isWithIcon false any icon is cleared. With true and a null drawable the current icon
     * stays.
     */
    public static void setKeyboardTitleIcon(Drawable drawable,int drawablePadding,boolean isWithIcon){
        if(isWithIcon){
            if(drawable!=null){
                drawable.setBounds(0,0, drawable.getMinimumWidth(), drawable.getMinimumHeight());
                mTitleTxtView.setCompoundDrawablePadding( drawablePadding );
                mTitleTxtView.setCompoundDrawables(drawable, null, null, null);
            }
        }else{
            mTitleTxtView.setCompoundDrawables(null, null, null, null);
        }
    }

    /**
     * 更新随机数字键盘
     */
    private void updateNumRandomKeyboard() {
        // Only keys whose label is all digits are relabelled, in key order, so function keys keep
        // their place. At most ten keys change, because the array holds ten values. Only the random
        // keyboard changes, so MODE_NUM fields keep their digits in order.
        List<Key> keyList = mNumRandomKeyboard.getKeys();
        // A fresh order is drawn on every call, so each show of the random keyboard gets a new
        // layout.
        int[] array = getRandomNum();
        int num = 0;
        for (Key key : keyList) {
            if (key.label != null && isNumber(key.label.toString())) {
                if(array.length>num){
                    int digit=array[num];
                    key.label = String.valueOf(digit);
                    // Stores the digit's character code, so onKey's char cast inserts the digit.
                    // For example, 7 + 48 = 55, which is '7'.
                    key.codes[0] = digit + 48;
                    num++;
                }
            }
        }
    }

    /**
     * 0-9的随机数
     *
     * @return
     */
    private static int[] getRandomNum() {
        // Draws without replacement. Each step picks one of the 10 - i slots still unused, takes
        // that value, and moves the last unused value into the slot. Example: if i = 0 picks slot
        // 2, array[0] becomes 9 and pool[2] becomes 7. The result holds each pool value once.
        Random rand = new Random();
        int[] array = new int[10];
        int[] pool = {5, 1, 9, 2, 0, 3, 8, 4, 6, 7};
        int slot;
        for (int i = 0; i < 10; i++) {
            slot = rand.nextInt(10 - i);
            array[i] = pool[slot];
            pool[slot] = pool[10 - 1 - i];
        }
        return array;
    }
    /**
     * Set through setOnKeyFinishListener. While it is null, done only hides the panel.
     */
    private OnKeyFinishListener mOnKeyFinishListener;

    /**
     * 键盘shift处理
     * @param keyboard
     */
    private void changeKey(Keyboard keyboard){
        if(keyboard==null){
            return;
        }
        List<Key> keyList = keyboard.getKeys();
        // mWordKeyboard and mWordShiftKeyboard each keep their own case (the keyboard's shifted
        // state), so toggling one leaves the other as it was.
        mIsUpper = keyboard.isShifted();
        if (mIsUpper) {
            mIsUpper = false;
            for (Key key : keyList) {
                if (key.label != null && isWord(key.label.toString())) {
                    key.label = key.label.toString().toLowerCase();
                    key.codes[0] = key.codes[0]+32;
                }
                // The shift key is recognised by code, because it carries an icon rather than a
                // letter label.
                if( key.codes[0]==CODE_UPPER_CHANGE||key.codes[0]==CODE_QWE_SHIFT_UPPER_CHANGE){
                    if(mHostActivity!=null){
                        key.icon=mHostActivity.get().getResources().getDrawable(R.drawable.com_jd_robile_plugin_widget_jdr_key_shift);
                    }else if(mHostDialog!=null){
                        key.icon=mHostDialog.get().getContext().getResources().getDrawable(R.drawable.com_jd_robile_plugin_widget_jdr_key_shift);
                    }
                }
            }
        } else {
            mIsUpper = true;
            for (Key key : keyList) {
                if (key.label != null && isWord(key.label.toString())) {
                    key.label = key.label.toString().toUpperCase();
                    key.codes[0] = key.codes[0]-32;
                }
                //切换大写按钮图标
                if( key.codes[0]==CODE_UPPER_CHANGE||key.codes[0]==CODE_QWE_SHIFT_UPPER_CHANGE){
                    if(mHostActivity!=null){
                        key.icon=mHostActivity.get().getResources().getDrawable(R.drawable.com_jd_robile_plugin_widget_jdr_key_shift_upper);
                    }else if(mHostDialog!=null){
                        key.icon=mHostDialog.get().getContext().getResources().getDrawable(R.drawable.com_jd_robile_plugin_widget_jdr_key_shift_upper);
                    }
                }
            }
        }
        // Stores the new case on the keyboard itself, so the next toggle of this layout starts
        // from it.
        keyboard.setShifted(mIsUpper);
    }

    /**
     * 是否显示自定义键盘
     *
     * @return
     */
    private boolean isCustomKeyboardVisible() {
        return mSecurityKeyBordView!=null && mSecurityKeyBordView.getVisibility() == View.VISIBLE;
    }

    /**
     * 按键监听器
     */
    private KeyboardView.OnKeyboardActionListener listener = new KeyboardView.OnKeyboardActionListener() {
        @Override
        public void onKey(int primaryCode, int[] keyCodes) {
            View focusCurrent=null;
            if(mHostActivity!=null){
                Activity currentActivity= mHostActivity.get();
                if(currentActivity==null){
                    return;
                }
                focusCurrent = currentActivity.getWindow().getCurrentFocus();
            }else if(mHostDialog!=null){
                Dialog currentDialog=  mHostDialog.get();
                if(currentDialog==null){
                    return;
                }
                focusCurrent =currentDialog.getWindow().getCurrentFocus();
            }
            // A key is dropped when nothing holds focus or the focused view is not an EditText.
            if(focusCurrent==null||!(focusCurrent instanceof EditText)){
                return;
            }
            EditText edittext = (EditText) focusCurrent;
            Editable editable = edittext.getText();
            // Inserts and deletes happen at the selection start.
            int start = edittext.getSelectionStart();
            // Notifies the finish listener before hiding, so it still sees the panel as shown.
            if(primaryCode==CODE_DONE){
                if(mOnKeyFinishListener!=null){
                    mOnKeyFinishListener.onKeyFinish();
                }
                hideCustomKeyboard();
            }
            else if (primaryCode == CODED_DELETE) {
                // Removes the one character before the cursor. Nothing happens at position 0.
                if (editable != null && start > 0) {
                    editable.delete(start - 1, start);
                }
            }else if(primaryCode==CODE_UPPER_CHANGE){
                // The view is given the same keyboard again so it redraws the relabelled keys.
                changeKey(mWordKeyboard);
                mKeyBoardView.setKeyboard(mWordKeyboard);
            }else if(primaryCode==CODE_QWE_SHIFT_UPPER_CHANGE){
                changeKey(mWordShiftKeyboard);
                mKeyBoardView.setKeyboard(mWordShiftKeyboard);
            }else if(primaryCode==CODE_MODE_CHANGE){//切换字母和符号键盘
                if(mIsSymbol){
                    mIsSymbol=false;
                    mKeyBoardView.setKeyboard(mWordKeyboard);
                }else {
                    mIsSymbol=true;
                    mKeyBoardView.setKeyboard(mSymbolKeyBoard);
                    mIsMoreSwitch=false;
                }

            }else if(primaryCode==CODE_SYMBOLS_CHANGE){//切换符号
                if( mIsMoreSwitch){
                    mIsMoreSwitch=false;
                    mKeyBoardView.setKeyboard(mSymbolKeyBoard);
                }else{
                    mIsMoreSwitch=true;
                    mKeyBoardView.setKeyboard(mSymbolMoreKeyBoard);
                }

            }else if(primaryCode==CODE_NUM_WORD_CHANGE){//数字翻页
                if( mIsWordSwitch){
                    mIsWordSwitch=false;
                    mKeyBoardView.setKeyboard(mNumWithWordKeyboard);
                }else{
                    mIsWordSwitch=true;
                    mKeyBoardView.setKeyboard(mWordShiftKeyboard);
                }
            }else{
                // Any other code is treated as a character code. For example, 55 inserts '7'.
                // Codes 55000 to 55006 are all handled above.
                editable.insert(start, Character.toString((char) primaryCode));
            }
        }

        // The remaining callbacks are required by the interface and do nothing.
        @Override
        public void onPress(int primaryCode) {
        }

        @Override
        public void onRelease(int primaryCode) {
        }

        @Override
        public void onText(CharSequence text) {
        }

        @Override
        public void swipeDown() {
        }

        @Override
        public void swipeLeft() {
        }

        @Override
        public void swipeRight() {
        }

        @Override
        public void swipeUp() {
        }
    };

    /**
     * 显示自定义键盘
     *
     * @param edit
     */
    public void showCustomKeyboard(EditText edit) {
        if ( edit == null|| edit.getVisibility() != View.VISIBLE) {
            return;
        }
        if(mHostActivity!=null){
            Activity currentActivity= mHostActivity.get();
            currentActivity.getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_HIDDEN);
        }else if(mHostDialog!=null){
            Dialog currentDialog= mHostDialog.get();
            currentDialog.getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_HIDDEN);
        }else{
            return;
        }
        mIsAlsoNeed =false;
        // Each field opens on the first page of its keyboard, so the page flags start over.
        mIsSymbol=false;
        mIsWordSwitch=false;
        KeyMode mode=null;
        if(mObserveEdits.containsKey(edit)){
            mode=mObserveEdits.get(edit);
        }
        if (KeyMode.MODE_NUM.equals(mode)) {//数字键盘
            mKeyBoardView.setKeyboard(mNumPwdKeyboard);
        } else  if (KeyMode.MODE_NUM_RANDOM_PWD.equals(mode)) {//随机数字键盘
            mKeyBoardView.setKeyboard(mNumRandomKeyboard);
            // Reshuffled after it is set, so every show gets a new digit order.
            updateNumRandomKeyboard();
        } else if (KeyMode.MODE_IDCARD.equals(mode)) {//身份证键盘
            mKeyBoardView.setKeyboard(mIDCardKeyboard);
        } else if (KeyMode.MODE_SMSCODE.equals(mode)) {//数字带b
            mKeyBoardView.setKeyboard(mNumWithWordKeyboard);
        } else if (KeyMode.MODE_AMOUNT.equals(mode)) {//金额
            mKeyBoardView.setKeyboard(mAmountKeyboard);
        } else {//全键
            mKeyBoardView.setKeyboard(mWordKeyboard);
        }
        // While the panel is already visible, only the layout switches, with no timer or
        // animation. From hidden, the system keyboard is dismissed and the delayed show is
        // restarted.
        if(!isCustomKeyboardVisible()){
            mInputMethodManager.hideSoftInputFromWindow(edit.getWindowToken(),0);
            //延时后再显示键盘
            mCountDownTimer.cancel();
            mCountDownTimer.start();
        }
    }

    /**
     * 隐藏自定义键盘
     */
    public void hideCustomKeyboard() {
        if (mOnKeyBordStatusListener!=null) {
            mOnKeyBordStatusListener.onHide();
        }
    }

    /***
     * 注册EditText
     */
    public void registerEditText(EditText edit,KeyMode keymode) {
        if(edit==null||keymode==null){
            return;
        }
        if(!mObserveEdits.containsKey(edit)){
            mObserveEdits.put(edit, keymode);
        }
        attachToKeyboard(edit);
    }
    /**
     * Attaches without a mode, so the field gets letters unless it was registered earlier with
     * one.
     */
    public void registerEditText(EditText view) {
        if(view==null){
            return;
        }
        attachToKeyboard(view);
    }

    /**
     * Makes this field the current one and installs four listeners, replacing any focus, click,
     * touch or key listener it already had.
     */
    private void attachToKeyboard(EditText view) {
        mEditText =view;
        //点击edittext
        view.setOnFocusChangeListener(new View.OnFocusChangeListener() {
            @Override
            public void onFocusChange(View v, boolean hasFocus) {
                // Gaining focus shows the panel. Losing it hides the panel unless a touch on
                // another field is moving focus there.
                if (hasFocus) {
                    mEditText=(EditText)v;
                    showCustomKeyboard(mEditText);
                } else {
                    if (!mIsAlsoNeed) {
                        hideCustomKeyboard();
                    }

                }
            }
        });
        // Handles a tap on a field that already has focus, which raises no focus change.
        view.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                mEditText=(EditText)v;
                showCustomKeyboard(mEditText);
            }
        });

        //触摸时屏蔽系统键盘
        view.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                EditText editText=(EditText)v;
                mInputMethodManager.hideSoftInputFromWindow(editText.getWindowToken(),0);
                int inputType = editText.getInputType();
                if (Build.VERSION.SDK_INT < 11) {
                    editText.setInputType(InputType.TYPE_NULL);
                } else {
                    try {
                        // Each name is tried in its own try block. Whichever exists takes effect,
                        // and a failure on the other is only printed.
                        Method method = EditText.class.getMethod(
                                "setSoftInputShownOnFocus", boolean.class);
                        method.setAccessible(true);
                        method.invoke(editText, false);
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                    try {
                        Method method = EditText.class.getMethod(
                                "setShowSoftInputOnFocus", boolean.class);
                        method.setAccessible(true);
                        method.invoke(editText, false);
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }

                // Flags a switch between fields, so the outgoing field's focus loss keeps the
                // panel open.
                if(v!=mEditText){
                    mIsAlsoNeed =true;
                }
                // Because the listener consumes the touch, it passes it on itself so cursor
                // placement and focus still work.
                editText.onTouchEvent(event);
                // Restores the original type once the touch is handled, so TYPE_NULL lasts only
                // during it.
                editText.setInputType(inputType);
                return true;

            }
        });

        //”返回点“，用于隐藏键盘
        view.setOnKeyListener(new View.OnKeyListener() {
            @Override
            public boolean onKey(View v, int keyCode, KeyEvent event) {
                // Back is consumed only while the panel is visible. Otherwise it passes through to
                // normal handling.
                if (keyCode == KeyEvent.KEYCODE_BACK
                        && isCustomKeyboardVisible()) {
                    hideCustomKeyboard();
                    return true;
                }
                return false;
            }
        });
    }





    /**
     * 控制屏蔽系统键盘
     * @param editText
     */
    private void hideSystemKeyBoard(EditText editText){
        mInputMethodManager.hideSoftInputFromWindow(editText.getWindowToken(),0);
        int inputType = editText.getInputType();
        if (Build.VERSION.SDK_INT < 11) {
            editText.setInputType(InputType.TYPE_NULL);
        } else {
            try {
                Method method = EditText.class.getMethod(
                        "setSoftInputShownOnFocus", boolean.class);
                method.setAccessible(true);
                method.invoke(editText, false);
            } catch (Exception e) {
                e.printStackTrace();
            }
            try {
                Method method = EditText.class.getMethod(
                        "setShowSoftInputOnFocus", boolean.class);
                method.setAccessible(true);
                method.invoke(editText, false);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * 判断字母
     */
    private boolean isWord(String str) {
        String wordStr = "abcdefghijklmnopqrstuvwxyz";
        if (wordStr.contains(str.toLowerCase())) {
            return true;
        }
        return false;
    }

    /***
     * 判断是否为数字
     */
    public boolean isNumber(String str) {
        if(TextUtils.isEmpty(str)){
            return false;
        }
        return str.matches("^[0-9]*$");
    }

    /**
     * Called when the done key is pressed, before the panel hides.
     */
    public interface OnKeyFinishListener{
        void onKeyFinish();
    }

    /**
     * Installed in initCategoryKeyboard. All show and hide paths go through it.
     */
    private OnKeyBordStatusListener mOnKeyBordStatusListener =null;

    private interface OnKeyBordStatusListener{
        void onShow();
        void onHide();
        void onKeyFinish();
    }

    private void setOnKeyBordStatusListener(OnKeyBordStatusListener listener){
        this.mOnKeyBordStatusListener =listener;

    }

    public void setOnKeyFinishListener(OnKeyFinishListener keyFinishListener){
        this.mOnKeyFinishListener=keyFinishListener;
    }

    //键盘模式
    public static final class KeyMode {
        //数字键盘
        public static final KeyMode MODE_NUM = new KeyMode();
        //数字随机键盘
        public static final KeyMode MODE_NUM_RANDOM_PWD = new KeyMode();
        //带小写字母的ABCD键盘
        public static final KeyMode MODE_QWE = new KeyMode();
        //带有X的身份证键盘
        public static final KeyMode MODE_IDCARD = new KeyMode();
        //短信密码，数字键盘，带有字母b
        public static final KeyMode MODE_SMSCODE = new KeyMode();
        //金额键盘，不带符号，带点和done键
        public static final KeyMode MODE_AMOUNT = new KeyMode();

        /**
         * The private constructor keeps the set limited to the constants above.
         */
        private KeyMode() {
        }
    }

}
