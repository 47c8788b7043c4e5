/*
 * Robolectric tests for recharge from the balance screen: picking a bound card, typing an amount,
 * confirming by SMS, and the real-name and re-check paths when the customer is not ready. seed
 * builds one customer with 50.00 and, when asked, a real name and two cards bound in a fixed
 * order. toCardList and toSmsScreen chain Screens calls from launch to the card list and on to the
 * SMS page. Tests then read the SMS code from the gateway and assert on balance, toasts, records
 * and the top screen.
 */
package com.jd.robile.account.plugin.recharge;


import com.jd.robile.account.plugin.R;
import com.jd.robile.account.plugin.Screens;
import com.jd.robile.account.plugin.balance.ui.main.BalanceActivity;
import com.jd.robile.account.plugin.realname.ui.bindcard.BindCardActivity;
import com.jd.robile.account.plugin.recharge.ui.RechargeActivity;
import com.jd.robile.account.plugin.widget.AmountInput;
import com.jd.robile.account.plugin.widget.LinearLayoutForListView;
import com.jd.robile.gateway.WalletGateway;
import com.jd.robile.plugin.widget.input.sms.JDRSmsCheckCodeInput;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

import java.math.BigDecimal;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

@RunWith(RobolectricTestRunner.class)
public class RechargeTest {

    /** Real-named: with a debit and a credit card (both rechargeable, the credit one not withdrawable). */
    private static WalletGateway seed(boolean realName) {
        WalletGateway gateway = Screens.freshGateway();
        // C2001 is the id toCardList launches, so tests here seed through this method.
        gateway.setCustomer("C2001", true);
        // Without a real name no cards are bound either, which the real-name dialog test needs.
        if (realName) {
            gateway.setRealName("张三", "110101199001011234");
            gateway.bindCard("6235010000000001", "13800000001");
            gateway.bindCard("6258010000000002", "13800000002");
        }
        // 50.00 is the starting balance that each recharge assertion adds to.
        gateway.setBalance(new BigDecimal("50.00"));
        return gateway;
    }

    /** From the balance screen to the card list of the recharge screen. */
    private static Screens toCardList() {
        // until waits for the card selector so the click does not run before the recharge screen
        // shows it.
        return Screens.launch("C2001").click(R.id.balance_recharge).until(R.id.select_bankcard_item, null)
                .click(R.id.select_bankcard_item);
    }

    /** On to the SMS screen, 100.00 on the card at the given row. */
    private static Screens toSmsScreen(int cardRow) {
        Screens screens = toCardList();
        LinearLayoutForListView list = screens.view(R.id.recharge_bankcard_list);
        // the credit card is rechargeable, so its row is not greyed
        assertTrue(list.getChildAt(1).findViewById(R.id.bank_name_txt).isEnabled());
        // Rows follow binding order: row 0 is the card ending 0001 and row 1 the one ending 0002,
        // as the tip check confirms.
        list.getChildAt(cardRow).performClick();
        screens.settle();
        assertEquals(cardRow == 0 ? "0001" : "0002", screens.text(R.id.bank_tip_txt));
        // Next stays disabled until an amount is typed.
        assertFalse(screens.view(R.id.next_btn).isEnabled());
        ((AmountInput) screens.view(R.id.withdraw_money_input)).setText("100.00");
        return screens.click(R.id.next_btn).until(R.id.sms_check_code_edit, null);
    }

    @Test
    public void rechargesOnThePickedCardAndBalanceReloads() {
        WalletGateway gateway = seed(true);
        // Row 1, so the recharge goes to the second card.
        Screens screens = toSmsScreen(1);
        ((JDRSmsCheckCodeInput) screens.view(R.id.sms_check_code_edit)).setCheckCode(gateway.lastSmsCode());
        // 50.00 plus 100.00 gives the 150.00 the balance screen must show.
        screens.click(R.id.next_btn).until(R.id.txt_balance_value, "150.00");
        assertEquals("充值成功", Screens.lastToast());
        // The record list is awaited before checking that its newest entry, at index 0, is this
        // recharge.
        Screens.waitFor("the income record", () -> screens.records().contains("充值 +100.00"));
        assertEquals("充值 +100.00", screens.records().get(0));
    }

    @Test
    public void wrongSmsCodeShowsTheGenericMessageAndTheRightOneStillGoesThrough() {
        final WalletGateway gateway = seed(true);
        Screens screens = toSmsScreen(0);
        JDRSmsCheckCodeInput code = screens.view(R.id.sms_check_code_edit);
        // Picks whichever of 000000 and 111111 differs from the code the gateway sent, so the
        // entry is always wrong.
        code.setCheckCode("000000".equals(gateway.lastSmsCode()) ? "111111" : "000000");
        screens.click(R.id.next_btn);
        Screens.waitFor("a toast", () -> Screens.lastToast() != null);
        assertEquals("数据异常", Screens.lastToast());
        // The wrong code gets the generic data error toast and leaves the balance at 50.00.
        assertEquals(new BigDecimal("50.00"), gateway.getBalance());
        // The same input takes the right code afterwards; the balance is then polled on the
        // gateway, not on the screen.
        code.setCheckCode(gateway.lastSmsCode());
        screens.click(R.id.next_btn);
        Screens.waitFor("the recharge", () -> new BigDecimal("150.00").equals(gateway.getBalance()));
    }

    @Test
    public void notRealNamedGetsTheRealNameDialogLeadingToBindCardOrOut() {
        seed(false);
        Screens screens = Screens.launch("C2001").click(R.id.balance_recharge);
        // The text dialogButton returns must be the real-name confirm message; OK then opens card
        // binding.
        assertEquals(screens.top().getString(R.string.realname_confirm_dialog),
                screens.dialogButton(com.jd.robile.plugin.widget.R.id.com_jd_robile_plugin_widget_btn_ok));
        assertEquals(BindCardActivity.class.getName(), screens.topScreen());
        // Recharge passes action 1 to binding; the default 0 makes a missing extra fail.
        assertEquals(1, screens.top().getIntent().getIntExtra(BindCardActivity.ACTION_EXTRA, 0));
        screens.top().onBackPressed(); // still not real-named: the check asks again, and cancel leaves recharge
        // Cancel on the repeated dialog leaves recharge and returns to the balance screen.
        screens.dialogButton(com.jd.robile.plugin.widget.R.id.com_jd_robile_plugin_widget_btn_cancel);
        assertEquals(BalanceActivity.class.getName(), screens.topScreen());
    }

    @Test
    public void failedRecheckAfterBackDismissesTheProgress() {
        WalletGateway gateway = seed(true);
        Screens screens = toCardList();
        ((LinearLayoutForListView) screens.view(R.id.recharge_bankcard_list)).getChildAt(2).performClick(); // add card
        // Row 2 comes after the two bound cards and opens binding.
        screens.settle();
        assertEquals(BindCardActivity.class.getName(), screens.topScreen());
        // Taking away the authorisation here makes the re-check on return fail.
        gateway.setCustomer("C2001", false);
        screens.top().onBackPressed(); // the host's Back: no 8888, so the check runs again
        screens.settle();
        // Both the toast and a closed progress dialog are required, showing the failure path
        // dismisses it.
        Screens.waitFor("the check's answer, the progress gone",
                () -> Screens.lastToast() != null && !ShadowDialog.getLatestDialog().isShowing());
        assertEquals(RechargeActivity.class.getName(), screens.topScreen());
        assertEquals("用户未授权，请先授权", Screens.lastToast());
    }
}
