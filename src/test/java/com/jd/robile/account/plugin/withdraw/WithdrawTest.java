/*
 * Robolectric tests for withdraw from the balance screen: success, a wrong password, an amount
 * over the balance, and the paths when no usable card is bound. withdraw seeds one real-named
 * customer with 100.00 and opens withdraw. type waits for an input, fills it by widget kind,
 * presses next and returns the Screens, so type(type(...)) enters amount then password. await
 * wraps Screens.waitFor with a settle on every poll, and dialogText and string supply dialog
 * labels and formatted resources to compare against.
 */
package com.jd.robile.account.plugin.withdraw;

import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.TextView;

import com.jd.robile.account.plugin.R;
import com.jd.robile.account.plugin.Screens;
import com.jd.robile.account.plugin.balance.ui.main.BalanceActivity;
import com.jd.robile.account.plugin.realname.ui.bindcard.BindCardActivity;
import com.jd.robile.account.plugin.withdraw.ui.WithDrawActivity;
import com.jd.robile.gateway.WalletGateway;
import com.jd.robile.plugin.widget.input.JDRXInput;
import com.jd.robile.plugin.widget.input.sms.JDRSmsCheckCodeInput;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

import java.math.BigDecimal;
import java.util.concurrent.Callable;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

@RunWith(RobolectricTestRunner.class)
public class WithdrawTest {
    /**
     * Button ids from the widget library's R, not this plugin's.
     */
    private static final int DIALOG_OK = com.jd.robile.plugin.widget.R.id.com_jd_robile_plugin_widget_btn_ok;
    private static final int DIALOG_CANCEL = com.jd.robile.plugin.widget.R.id.com_jd_robile_plugin_widget_btn_cancel;

    /** A real-named customer with 100.00, the given pay password and card (either may be null), taps 提现. */
    private static Screens withdraw(String payPassword, String cardNo) {
        WalletGateway gateway = Screens.freshGateway();
        gateway.setCustomer("C6001", true);
        gateway.setRealName("张三", "110101199001011234");
        // A null card skips binding, which the no-card test relies on.
        if (cardNo != null) {
            gateway.bindCard(cardNo, "13800000000");
        }
        if (payPassword != null) {
            gateway.setPayPassword(payPassword);
        }
        gateway.setBalance(new BigDecimal("100.00"));
        return Screens.launch("C6001").click(R.id.balance_withdraw);
    }

    /** Settles the screens until the condition holds, or fails after ten seconds. */
    private static Screens await(Screens screens, String what, Callable<Boolean> done) {
        // settle() != null only chains the settle into the condition so each poll advances the
        // screens first.
        Screens.waitFor(what, () -> screens.settle() != null && done.call());
        return screens;
    }

    private static Screens type(Screens screens, int id, String text) throws Exception {
        // The message names the top screen and the id, so a timeout shows where the flow stopped.
        await(screens, screens.topScreen() + " showing " + id, () -> screens.view(id) != null);
        View input = screens.view(id);
        // The SMS widget is checked first and filled through its inner edit; JDRXInput takes
        // setText directly, and anything else is cast to EditText.
        if (input instanceof JDRSmsCheckCodeInput) {
            ((JDRSmsCheckCodeInput) input).getEdit().setText(text);
        } else if (input instanceof JDRXInput) {
            ((JDRXInput) input).setText(text);
        } else {
            ((EditText) input).setText(text);
        }
        return screens.click(R.id.next_btn);
    }

    private static String dialogText(int id) {
        // Reads the text of a view found in the most recent dialog.
        return String.valueOf(((TextView) ShadowDialog.getLatestDialog().findViewById(id)).getText());
    }

    private static String string(int id, Object... args) {
        // Formats an app string resource with the given arguments.
        return RuntimeEnvironment.getApplication().getString(id, args);
    }

    @Test
    public void withdrawsAndTheBalanceScreenShowsIt() throws Exception {
        Screens screens = withdraw("123456", "6235010000001234");
        type(type(screens, R.id.withdraw_money_input, "30.00"), R.id.set_pwd_input, "123456");
        // 100.00 minus 30.00 must show as 70.00 on the balance screen.
        await(screens, "the balance screen with 70.00", () -> screens.topScreen().equals(BalanceActivity.class.getName())
                && screens.text(R.id.txt_balance_value).equals("70.00"));
        assertEquals("提现成功，预计两小时内到账", Screens.lastToast());
        Screens.waitFor("the outlay record", () -> screens.records().contains("提现 -30.00"));
        assertEquals("提现 -30.00", screens.records().get(0));
    }

    @Test
    public void wrongPasswordShowsTheMessageAndReInputClears() throws Exception {
        Screens screens = withdraw("123456", "6235010000001234");
        // 654321 is not the seeded 123456.
        type(type(screens, R.id.withdraw_money_input, "30.00"), R.id.set_pwd_input, "654321");
        // The first wrong entry reports two tries left; the cancel button reads as re-input and
        // the field is emptied.
        assertEquals("支付密码错误，还可以输入2次", screens.dialogButton(DIALOG_CANCEL));
        assertEquals(string(R.string.re_input), dialogText(DIALOG_CANCEL));
        assertEquals("", screens.text(R.id.set_pwd_input));
    }

    @Test
    public void amountAboveTheBalanceIsRefused() throws Exception {
        // 100.01 is one cent above the 100.00 balance.
        Screens screens = type(withdraw("123456", "6235010000001234"), R.id.withdraw_money_input, "100.01");
        // The refusal is the widget's max-limit tip formatted with the balance, and the password
        // page never appears.
        assertEquals(string(com.jd.robile.plugin.widget.R.string.com_jd_robile_plugin_widget_jdr_input_maxlimit_tip,
                "100.00"), Screens.lastToast());
        assertNull(screens.view(R.id.set_pwd_input));
    }

    @Test
    public void withoutCardGoBindingOpensBindCardMode() throws Exception {
        Screens screens = withdraw("123456", null);
        assertEquals(string(R.string.bind_bankcard_dialog), screens.dialogButton(DIALOG_OK));
        assertEquals(BindCardActivity.class.getName(), screens.topScreen());
        // Withdraw passes action 2; the default 1 differs, so a missing extra fails.
        assertEquals(2, screens.top().getIntent().getIntExtra(BindCardActivity.ACTION_EXTRA, 1));
    }

    /** Only a credit card, which can't withdraw: next goes to adding a card, not to the password. */
    @Test
    public void withoutWithdrawCardNextAddsOne() throws Exception {
        Screens screens = type(withdraw("123456", "6258010000005678"), R.id.withdraw_money_input, "30.00");
        assertEquals(BindCardActivity.class.getName(), screens.topScreen());
        assertEquals(2, screens.top().getIntent().getIntExtra(BindCardActivity.ACTION_EXTRA, 1));
    }

    @Test
    public void cardAddedFromTheCardListIsShown() throws Exception {
        Screens screens = withdraw("123456", "6235010000001234");
        // Waits for the amount screen before opening its card list.
        await(screens, "the amount screen", () -> screens.view(R.id.select_bankcard_item) != null);
        ViewGroup list = screens.click(R.id.select_bankcard_item).view(R.id.bankcard_list);
        // The last row is the add-card entry.
        list.getChildAt(list.getChildCount() - 1).performClick();
        type(screens.settle(), R.id.bankcard_input, "6217660000005678");
        // Only the card number and the mobile are typed for this real-named customer.
        type(screens, R.id.mobile_edit, "13800000000");
        await(screens, "the SMS screen", () -> screens.view(R.id.sms_check_code_edit) != null);
        type(screens, R.id.sms_check_code_edit, Screens.gateway().lastSmsCode());
        // Back on withdraw, the tip shows 5678, the last four of the added card.
        await(screens, "the amount screen with the new card", () -> screens.topScreen().equals(
                WithDrawActivity.class.getName()) && "5678".equals(screens.text(R.id.bank_tip_txt)));
    }
}
