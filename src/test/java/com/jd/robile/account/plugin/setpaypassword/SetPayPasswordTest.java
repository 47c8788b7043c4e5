/*
 * Robolectric tests for setting and resetting the pay password inside the withdraw flow.
 * openWithdraw seeds a fresh gateway and opens withdraw, storing gateway and screens in fields
 * that the helpers read, so each test calls it first. setPassword chains verifyCard, enterSmsCode
 * and the password page and returns that page's tip, which tells a first-time set from a reset.
 * awaitScreen and awaitToast poll through Screens.waitFor until the top screen or the latest toast
 * matches.
 */
package com.jd.robile.account.plugin.setpaypassword;

import android.widget.EditText;

import com.jd.robile.account.plugin.R;
import com.jd.robile.account.plugin.Screens;
import com.jd.robile.account.plugin.balance.ui.main.BalanceActivity;
import com.jd.robile.account.plugin.setpaypassword.ui.SetPasswordActivity;
import com.jd.robile.account.plugin.widget.AmountInput;
import com.jd.robile.account.plugin.widget.BankCardInput;
import com.jd.robile.gateway.WalletGateway;
import com.jd.robile.plugin.widget.input.sms.JDRSmsCheckCodeInput;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.math.BigDecimal;
import java.util.concurrent.Callable;

import static org.junit.Assert.assertEquals;

/**
 * Job 9 from withdraw: verify a bound card, the SMS code, a new pay password, then withdraw with it.
 */
@RunWith(RobolectricTestRunner.class)
public class SetPayPasswordTest {
    private static final String CARD = "6235010000001234";
    private static final String ID = "110101199003074513";
    private static final String PHONE = "13800138000";
    /**
     * Button ids of the shared dialog widget, taken from the widget library's R rather than this
     * plugin's.
     */
    private static final int OK = com.jd.robile.plugin.widget.R.id.com_jd_robile_plugin_widget_btn_ok;
    private static final int CANCEL = com.jd.robile.plugin.widget.R.id.com_jd_robile_plugin_widget_btn_cancel;

    /**
     * Both fields are set by openWithdraw and stay null until it runs.
     */
    private WalletGateway gateway;
    private Screens screens;

    /** A real-named customer with a bound debit card and 500.00 opens withdraw from the balance screen. */
    private void openWithdraw(String payPassword) {
        gateway = Screens.freshGateway();
        gateway.setCustomer("C2001", true);
        gateway.setRealName("张三", ID);
        gateway.bindCard(CARD, PHONE);
        gateway.setBalance(new BigDecimal("500"));
        // The tests that pass null here expect withdraw to offer setting a password.
        gateway.setPayPassword(payPassword);
        screens = Screens.launch("C2001").click(R.id.balance_withdraw);
    }

    /**
     * Only card, ID and phone are typed for this real-named customer; next submits them against
     * the bound card.
     */
    private void verifyCard(String cardNo) {
        screens.<BankCardInput>await(R.id.bankcard_input).setText(cardNo);
        screens.<EditText>view(R.id.id_number_edit).setText(ID);
        screens.<EditText>view(R.id.mobile_edit).setText(PHONE);
        screens.click(R.id.next_btn);
    }

    private void enterSmsCode(String code) {
        // The code goes into the inner edit of the SMS widget before next.
        screens.<JDRSmsCheckCodeInput>await(R.id.sms_check_code_edit).getCheckCodeEdit().setText(code);
        screens.click(R.id.next_btn);
    }

    /** Verify card, SMS and the new password; returns the tip shown above the password. */
    private String setPassword(String payPassword) {
        verifyCard(CARD);
        enterSmsCode(gateway.lastSmsCode());
        screens.<EditText>await(R.id.set_pwd_input).setText(payPassword);
        // The tip is read before next, while the password page is still on top.
        String tip = screens.text(R.id.set_pwd_tip_txt);
        screens.click(R.id.next_btn);
        return tip;
    }

    /**
     * Uses the same set_pwd_input id as the set-password page, then confirms with next.
     */
    private void enterPayPassword(String payPassword) {
        screens.<EditText>await(R.id.set_pwd_input).setText(payPassword);
        screens.click(R.id.next_btn);
    }

    /**
     * Polls until the named screen is on top, settling the screens on each try.
     */
    private void awaitScreen(final String name) {
        Screens.waitFor(name, new Callable<Boolean>() {
            @Override
            public Boolean call() {
                return name.equals(screens.settle().topScreen());
            }
        });
    }

    /**
     * Polls until the latest toast equals the text exactly.
     */
    private static void awaitToast(final String text) {
        Screens.waitFor(text, new Callable<Boolean>() {
            @Override
            public Boolean call() {
                return text.equals(Screens.lastToast());
            }
        });
    }

    @Test
    public void setFromWithdrawDialogThenWithdrawWithIt() {
        openWithdraw(null);
        // With no pay password, withdraw opens the set-password dialog; its message is compared
        // and OK pressed.
        assertEquals(screens.top().getString(R.string.set_pay_password_dialog), screens.dialogButton(OK));
        screens.await(R.id.input_bankcard_tip_txt);
        // The tip names the bound card by 1234, the last four of CARD, and asks for the full
        // number.
        assertEquals("请输入青松银行储蓄卡(尾号1234)的完整卡号", screens.text(R.id.input_bankcard_tip_txt));
        String tip = setPassword("135790");
        // Exactly one SMS was sent for the whole set-password flow.
        assertEquals(1, gateway.smsCount());
        // A first-time set shows set_pay_pwd_tip; the reset test expects reset_pay_pwd_tip.
        assertEquals(screens.top().getString(R.string.set_pay_pwd_tip), tip);

        screens.<AmountInput>await(R.id.withdraw_money_input).setText("120");
        screens.click(R.id.next_btn);
        // The newly set password confirms the withdrawal of 120.
        enterPayPassword("135790");
        awaitScreen(BalanceActivity.class.getName());
        // 500 minus 120 leaves 380.00.
        assertEquals(new BigDecimal("380.00"), gateway.getBalance());
    }

    @Test
    public void forgetPasswordAfterTooManyWrongOnesResetsIt() {
        // The seeded password is 111111, so each 000000 below is wrong.
        openWithdraw("111111");
        screens.<AmountInput>await(R.id.withdraw_money_input).setText("120");
        screens.click(R.id.next_btn);
        // The first two wrong entries are dismissed with cancel; the third dialog's OK leads to
        // the reset.
        for (int i = 0; i < 2; i++) {
            enterPayPassword("000000");
            screens.dialogButton(CANCEL);
        }
        enterPayPassword("000000");
        screens.dialogButton(OK);
        awaitScreen(SetPasswordActivity.class.getName());
        assertEquals(screens.top().getString(R.string.reset_pay_pwd_tip), setPassword("246802"));

        // The withdrawal resumes with the new password without typing the amount again, leaving
        // 380.00.
        enterPayPassword("246802");
        awaitScreen(BalanceActivity.class.getName());
        assertEquals(new BigDecimal("380.00"), gateway.getBalance());
    }

    @Test
    public void unknownCardAndWrongSmsCodeKeepTheUserOnTheirScreen() {
        openWithdraw(null);
        screens.dialogButton(OK);
        // A card number unlike the bound one fails with the mismatch toast and the card page
        // stays.
        verifyCard("6217660000005678");
        awaitToast("银行卡号、证件号或手机号与绑定信息不一致");
        screens.await(R.id.bankcard_input);

        verifyCard(CARD);
        // Always a code the gateway did not send; the error toast appears and the SMS page stays.
        enterSmsCode("000000".equals(gateway.lastSmsCode()) ? "111111" : "000000");
        awaitToast("短信验证码错误");
        screens.await(R.id.sms_check_code_edit);
    }
}
