/*
 * Drives each input widget the way a screen would: added to a vertical layout in a fresh activity,
 * given text, then checked through verify() and the toast Robolectric recorded. check() is the
 * shared step. It clears the toast record first, so a stale toast from an earlier check cannot
 * satisfy the message assertion. Further tests cover JDRButton observing inputs, the cursor
 * position during amount formatting, checks on focus loss, and taps on a field's right-hand icon,
 * which are simulated with raw touch events.
 */
package com.jd.robile.plugin.widget.input;

import android.app.Activity;
import android.app.Dialog;
import android.os.SystemClock;
import android.text.method.PasswordTransformationMethod;
import android.view.MotionEvent;
import android.view.View;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.jd.robile.plugin.widget.R;
import com.jd.robile.plugin.widget.Verifiable;
import com.jd.robile.plugin.widget.button.JDRButton;
import com.jd.robile.plugin.widget.edit.JDRAmountEdit;
import com.jd.robile.plugin.widget.edit.JDRCheckCodeEdit;
import com.jd.robile.plugin.widget.edit.JDREdit;
import com.jd.robile.plugin.widget.utils.PaymentLimitUtil;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowToast;

import java.math.BigDecimal;
import java.util.concurrent.TimeUnit;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

/**
 * The input widgets as a caller uses them: added to an activity's content, typed into, verified.
 */
@RunWith(RobolectricTestRunner.class)
public class InputsTest {
    private Activity mActivity;
    private LinearLayout mContent;

    @Before
    public void setUp() {
        // Each test gets a new activity and layout, so focus, toasts and dialogs from one test do
        // not carry into the next.
        mActivity = Robolectric.buildActivity(Activity.class).setup().get();
        mContent = new LinearLayout(mActivity);
        mContent.setOrientation(LinearLayout.VERTICAL);
        mActivity.setContentView(mContent);
    }

    /**
     * Adds the view to the content layout and returns it with its own type, so a test can create
     * and attach a widget in one expression.
     */
    private <T extends View> T add(T view) {
        mContent.addView(view);
        return view;
    }

    /** Types the value into the field: it passes when good is true, else it fails with the message. */
    private void check(Verifiable input, EditText edit, String value, boolean good, String message) {
        ShadowToast.reset();
        edit.setText(value);
        // The value is used as the assertion message, so a failure names the input that broke.
        assertEquals(value, good, input.verify());
        // A passing value must raise no toast at all, so the latest toast text has to be null.
        assertEquals(value, good ? null : message, ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void typedInputsAcceptAValidValueAndRefuseABadOneWithTheirMessage() {
        JDRBankCardInput card = add(new JDRBankCardInput(mActivity));
        check(card, card.getEdit(), "62220", false, "银行卡号格式不正确");
        check(card, card.getEdit(), "6222021234567", true, null);
        // Digits are grouped in fours, so 13 digits become 6222 0212 3456 7.
        assertEquals("6222 0212 3456 7", card.getText());

        JDRPhoneInput phone = add(new JDRPhoneInput(mActivity));
        assertEquals("手机号", phone.getKeyText());
        check(phone, phone.getEdit(), "1381234", false, "手机号格式不正确");
        check(phone, phone.getEdit(), "13812345678", true, null);
        // Phone numbers display grouped 3-4-4.
        assertEquals("138 1234 5678", phone.getText());

        JDRCVVInput cvv = add(new JDRCVVInput(mActivity));
        check(cvv, cvv.getEdit(), "12", false, "安全码格式不正确");
        check(cvv, cvv.getEdit(), "123", true, null);

        JDRIDCardInput id = add(new JDRIDCardInput(mActivity));
        check(id, id.getEdit(), "1101011990", false, "身份证号格式不正确");
        // Set directly instead of through check(). The lowercase x comes back upper-cased from
        // getIdCard.
        id.getEdit().setText("11010119900307123x");
        assertEquals("11010119900307123X", id.getIdCard());
        assertTrue(id.verify());

        JDRValidDateInput date = add(new JDRValidDateInput(mActivity));
        check(date, date.getEdit(), "1325", false, "有效期格式不正确");
        check(date, date.getEdit(), "1225", true, null);
        // Four typed digits display with a slash after the first two.
        assertEquals("12/25", date.getText());

        JDRXPasswordInput pwd = add(new JDRXPasswordInput(mActivity));
        check(pwd, pwd.getEdit(), "abc", false, "密码格式不正确");
        check(pwd, pwd.getEdit(), "abc123", true, null);

        JDRCheckCodeEdit code = add(new JDRCheckCodeEdit(mActivity));
        check(code, code.getEdit(), "12", false, "验证码格式不正确");
        check(code, code.getEdit(), "123456", true, null);

        JDRContactInput contact = add(new JDRContactInput(mActivity));
        check(contact, contact.getEdit(), "abc", false, "请输入正确的收款方账户");
        check(contact, contact.getEdit(), "13812345678", true, null);

        JDRMobilePwdInput mobilePwd = add(new JDRMobilePwdInput(mActivity));
        // JDRMobilePwdInput is passed as both the Verifiable and the EditText, because the widget
        // is itself the text field.
        check(mobilePwd, mobilePwd, "12345", false, "密码格式不正确");
        check(mobilePwd, mobilePwd, "123456", true, null);

        JDRAmountInput amount = add(new JDRAmountInput(mActivity));
        PaymentLimitUtil limit = new PaymentLimitUtil();
        limit.singleMinAmount = new BigDecimal("1");
        limit.singleAvailableAmount = new BigDecimal("500");
        // A range of 1 to 500 drives the two messages below, where the bounds are shown with two
        // decimals.
        amount.setPaymentLimit(limit);
        check(amount, amount.getEdit(), "0.5", false, "单笔金额不能低于1.00元");
        check(amount, amount.getEdit(), "1000", false, "单笔金额不能超过500.00元");
        // A refused amount keeps its text, grouped by thousands.
        assertEquals("1,000", amount.getText());
        check(amount, amount.getEdit(), "100.123", true, null);
        // Three decimals are typed, but the amount comes back limited to two places: 100.123 gives
        // 100.12.
        assertEquals(new BigDecimal("100.12"), amount.getAmount());
        // A zero available amount gives its own message even for an amount at the minimum.
        limit.singleAvailableAmount = BigDecimal.ZERO;
        amount.setPaymentLimit(limit);
        check(amount, amount.getEdit(), "1", false, "当前可用额度为0，暂不能支付");
        // stripTrailingZeros makes 1000 into 1E+3, yet the text must still read 1,000 and not
        // scientific notation.
        amount.setAmount(new BigDecimal("1000").stripTrailingZeros());
        assertEquals("1,000", amount.getText());

        JDRAmountEdit amountEdit = add(new JDRAmountEdit(mActivity));
        amountEdit.setText("0");
        // Zero counts as blank for the amount field.
        assertTrue(amountEdit.isBlank());
        amountEdit.setText("1234567.891");
        // The digit past two decimals is dropped and the integer part is grouped.
        assertEquals("1,234,567.89", amountEdit.getText().toString());
    }

    @Test
    public void buttonIsEnabledOnlyWhenItsFieldsAreFilledAndClicksOnlyWhenTheyPass() {
        JDRPhoneInput phone = add(new JDRPhoneInput(mActivity));
        JDRCVVInput cvv = add(new JDRCVVInput(mActivity));
        JDRButton next = add(new JDRButton(mActivity));
        final View[] clicked = new View[1];
        next.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                clicked[0] = v;
            }
        });
        // Each observed field counts toward enabling. Enabling follows only whether the fields are
        // filled, not whether they are valid, as the short phone number shows.
        next.observer(phone);
        next.observer(cvv);
        assertFalse(next.isEnabled());
        phone.getEdit().setText("1381234");
        assertFalse(next.isEnabled());
        cvv.getEdit().setText("123");
        assertTrue(next.isEnabled());

        // A click while a field is invalid is swallowed: the listener is not called and that
        // field's message is toasted.
        next.performClick();
        assertNull(clicked[0]);
        assertEquals("手机号格式不正确", ShadowToast.getTextOfLatestToast());
        phone.getEdit().setText("13812345678");
        next.performClick();
        assertSame(next, clicked[0]);

        // Emptying one observed field disables the button again.
        cvv.getEdit().setText("");
        assertFalse(next.isEnabled());
    }

    @Test
    public void editingInsideAnAmountKeepsTheCursorThere() {
        JDRAmountInput amount = add(new JDRAmountInput(mActivity));
        EditText edit = amount.getEdit();
        edit.requestFocus();
        edit.getText().append("1234");
        assertEquals("1,234", amount.getText());
        // The cursor goes after the first digit and 5 is inserted there. After reformatting to
        // 15,234 the cursor must sit just after the 5, at index 2, and not jump to the end.
        edit.setSelection(1);
        edit.getText().insert(1, "5");
        // The looper runs for 500 ms before the check, so any posted reformat has happened.
        ShadowLooper.idleMainLooper(500, TimeUnit.MILLISECONDS);
        assertEquals("15,234", amount.getText());
        assertEquals(2, edit.getSelectionEnd());
    }

    @Test
    public void contactIsCheckedWhenTheFieldLosesFocus() {
        JDRContactInput contact = add(new JDRContactInput(mActivity));
        EditText other = add(new EditText(mActivity));
        contact.getEdit().requestFocus();
        contact.getEdit().setText("abc");
        // Reset after typing, so only a toast caused by the focus change can pass the assertion.
        ShadowToast.reset();
        other.requestFocus();
        assertEquals("请输入正确的收款方账户", ShadowToast.getTextOfLatestToast());
    }

    /** A tap on the right-hand icon of the field, as a finger lifts there. */
    private void tapRightIcon(EditText edit) {
        long now = SystemClock.uptimeMillis();
        // The point is two pixels left of where the right padding starts, at mid-height. The tests
        // below rely on it counting as a touch on the right-hand icon.
        float x = edit.getWidth() - edit.getPaddingRight() - 2;
        float y = edit.getHeight() / 2f;
        edit.dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_DOWN, x, y, 0));
        // DOWN and UP at the same spot 50 ms apart, so it reads as a tap.
        edit.dispatchTouchEvent(MotionEvent.obtain(now, now + 50, MotionEvent.ACTION_UP, x, y, 0));
        ShadowLooper.idleMainLooper();
    }

    @Test
    public void rightIconsClearTheTextShowThePasswordAndOpenTheTip() {
        JDREdit name = add(new JDREdit(mActivity));
        JDRXPasswordInput pwd = add(new JDRXPasswordInput(mActivity));
        JDRCVVInput cvv = add(new JDRCVVInput(mActivity));
        pwd.showEye();
        cvv.setDialogTipEnable(true);
        // Idled once after enabling the eye and the tip, so the icons are in place before any tap.
        ShadowLooper.idleMainLooper();

        name.requestFocus();
        name.setText("Zhang");
        tapRightIcon(name);
        // The clear icon empties the field.
        assertEquals("", name.getText().toString());

        pwd.getEdit().setText("abc123");
        assertTrue(pwd.getEdit().getTransformationMethod() instanceof PasswordTransformationMethod);
        tapRightIcon(pwd.getEdit());
        // Each tap on the eye toggles between masked and plain text.
        assertFalse(pwd.getEdit().getTransformationMethod() instanceof PasswordTransformationMethod);
        tapRightIcon(pwd.getEdit());
        assertTrue(pwd.getEdit().getTransformationMethod() instanceof PasswordTransformationMethod);

        tapRightIcon(cvv.getEdit());
        // The tip is fetched as the latest dialog Robolectric has seen.
        Dialog tip = ShadowDialog.getLatestDialog();
        assertTrue(tip.isShowing());
        assertEquals("安全码说明", ((TextView) tip.findViewById(R.id.com_jd_robile_plugin_widget_txt_title_tip)).getText().toString());
        tip.findViewById(R.id.com_jd_robile_plugin_widget_btn_ok).performClick();
        assertFalse(tip.isShowing());
    }
}
