/*
 * Robolectric tests that drive the real-name and add-card pages end to end against a WalletGateway
 * seeded anew in each test, typing into the widgets as a user would. A test either launches
 * straight into card binding with an AuthInfo that asks for a real name, or launches at the
 * balance screen by customer id and reaches binding from a tip, withdraw or recharge. It then
 * asserts which screen ends on top and how deep the stack is. The realName helper plays the card
 * number, holder and SMS pages, taking the code the gateway last sent. banks and awaitText poll
 * through Screens.waitFor until the settled views show the expected data.
 */
package com.jd.robile.account.plugin.realname;

import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;
import android.widget.TextView;

import com.jd.robile.account.plugin.R;
import com.jd.robile.account.plugin.Screens;
import com.jd.robile.account.plugin.balance.ui.main.BalanceActivity;
import com.jd.robile.account.plugin.realname.ui.bindcard.BindCardActivity;
import com.jd.robile.account.plugin.recharge.ui.RechargeActivity;
import com.jd.robile.account.plugin.widget.BankCardInput;
import com.jd.robile.account.plugin.withdraw.ui.WithDrawActivity;
import com.jd.robile.accountbiz.auth.entity.AuthInfo;
import com.jd.robile.gateway.WalletGateway;
import com.jd.robile.plugin.widget.input.JDRMobilePwdInput;
import com.jd.robile.plugin.widget.input.sms.JDRSmsCheckCodeInput;
import com.jd.robile.plugin.widget.viewpager.navigation.NavigationViewPager;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

@RunWith(RobolectricTestRunner.class)
public class BindCardTest {

    @Test
    public void customerWhoNeedsRealNameIsVerifiedAndReachesBalance() {
        // Each test starts from Screens.freshGateway() and seeds it; the customer id set here is
        // the one the launch below uses.
        WalletGateway gateway = Screens.freshGateway();
        gateway.setCustomer("C7001", true);
        AuthInfo authInfo = new AuthInfo();
        authInfo.merCustomerId = "C7001";
        authInfo.needRealName = true;
        // needRealName makes this launch open card binding at once, which the next two lines
        // confirm before any input.
        Screens screens = Screens.launch(authInfo);
        screens.await(R.id.bankcard_input);
        assertEquals(BindCardActivity.class.getName(), screens.topScreen());

        realName(screens, gateway, "6235010000000001");

        // Only the prefix of the balance tip is matched; seeing it proves the flow came back to
        // the balance screen.
        awaitText(screens, R.id.txt_classtip, "当前余额支付可用额度");
        assertEquals(BalanceActivity.class.getName(), screens.topScreen());
        // Depth 1 means the binding pages are gone and only the balance screen remains.
        assertEquals(1, screens.depth());
    }

    @Test
    public void realNameFromTheBalanceTipReturnsToThatBalance() {
        WalletGateway gateway = Screens.freshGateway();
        gateway.setCustomer("C7002", true);
        Screens screens = Screens.launch("C7002");
        // This customer has no real name, so tapping the balance tip raises a confirm dialog whose
        // OK starts the same real-name pages.
        screens.await(R.id.txt_classtip).performClick();
        screens.dialogButton(R.id.com_jd_robile_plugin_widget_btn_ok);
        realName(screens, gateway, "6235010000000001");

        awaitText(screens, R.id.txt_classtip, "当前余额支付可用额度");
        assertEquals(BalanceActivity.class.getName(), screens.topScreen());
        assertEquals(1, screens.depth());
    }

    @Test
    public void realNameFromWithdrawAlsoSetsThePayPasswordAndReachesWithdraw() {
        WalletGateway gateway = Screens.freshGateway();
        gateway.setCustomer("C7003", true);
        Screens screens = Screens.launch("C7003");
        screens.await(R.id.balance_withdraw).performClick();
        screens.dialogButton(R.id.com_jd_robile_plugin_widget_btn_ok);
        // After the real-name pages this flow continues to a pay password page before withdraw
        // opens.
        realName(screens, gateway, "6235010000000001");
        ((JDRMobilePwdInput) screens.await(R.id.set_pwd_input)).setText("135790");
        screens.click(R.id.next_btn);

        screens.await(R.id.withdraw_money_input);
        assertEquals(WithDrawActivity.class.getName(), screens.topScreen());
        // Depth 2: the balance screen below the withdraw screen.
        assertEquals(2, screens.depth());
    }

    @Test
    public void creditCardAddedFromRechargeComesBackAsTheSelectedCard() {
        WalletGateway gateway = Screens.freshGateway();
        gateway.setCustomer("C7004", true);
        gateway.setRealName("张三", "11010519491231002X");
        // This customer already has a real name and one bound card, so recharge opens the card
        // list and binding needs no identity entry.
        gateway.bindCard("6217660000000001", "13800138000");
        Screens screens = Screens.launch("C7004");
        screens.await(R.id.balance_recharge).performClick();
        screens.await(R.id.select_bankcard_item).performClick();
        ViewGroup cards = screens.await(R.id.recharge_bankcard_list);
        cards.getChildAt(cards.getChildCount() - 1).performClick(); // add a card
        // settle lets the binding screen open before the card number is typed.
        screens.settle();
        ((BankCardInput) screens.await(R.id.bankcard_input)).setText("6258010000000002");
        screens.click(R.id.next_btn);
        // The ID number comes from the seeded real name, so its field comes up disabled.
        assertFalse(screens.await(R.id.id_number_edit).isEnabled());
        ((TextView) screens.view(R.id.mobile_edit)).setText("13900139000");
        ((TextView) screens.view(R.id.valid_data_input)).setText("1230");
        ((TextView) screens.view(R.id.cvv_input)).setText("123");
        screens.click(R.id.next_btn);
        // Back to the card number and on again: the holder page is filled again as it was typed.
        screens.await(R.id.sms_check_code_edit);
        // Two backs leave the SMS page and the holder page, landing on the card number page; next
        // then reopens the holder page.
        screens.top().onBackPressed();
        screens.top().onBackPressed();
        screens.settle().click(R.id.next_btn);
        // The expiry typed as 1230 must come back formatted as 12/30, proving the holder fields
        // kept what was typed.
        assertEquals("12/30", ((TextView) screens.await(R.id.valid_data_input)).getText().toString());
        screens.click(R.id.next_btn);
        ((JDRSmsCheckCodeInput) screens.await(R.id.sms_check_code_edit)).getCheckCodeEdit().setText(gateway.lastSmsCode());
        screens.click(R.id.next_btn);

        // The new card ends up selected on recharge: its bank name shows, and its tip holds 0002,
        // the last four digits of 6258010000000002.
        awaitText(screens, R.id.bank_name_txt, "青松银行");
        assertEquals(RechargeActivity.class.getName(), screens.topScreen());
        assertTrue(screens.text(R.id.bank_tip_txt).contains("0002"));
    }

    @Test
    public void wrongInputShowsItsMessage() {
        WalletGateway gateway = Screens.freshGateway();
        gateway.setCustomer("C7005", true);
        AuthInfo authInfo = new AuthInfo();
        authInfo.merCustomerId = "C7005";
        authInfo.needRealName = true;
        Screens screens = Screens.launch(authInfo);

        screens.await(R.id.bankcard_input);
        assertFalse(screens.view(R.id.next_btn).isEnabled()); // no card number yet: nothing to send
        ((BankCardInput) screens.view(R.id.bankcard_input)).setText("6000000000000000");
        // This card number is one the gateway does not support, so next answers with the
        // unsupported-card toast instead of moving on.
        screens.click(R.id.next_btn);
        Screens.waitFor("BIN answer", () -> "暂不支持该银行卡，请更换其他银行卡".equals(Screens.lastToast()));

        ((BankCardInput) screens.view(R.id.bankcard_input)).setText("6235010000000001");
        // A supported number moves on to the holder page.
        screens.click(R.id.next_btn);
        ((TextView) screens.await(R.id.user_name_edit)).setText("张三");
        ((TextView) screens.view(R.id.id_number_edit)).setText("1101051949");
        ((TextView) screens.view(R.id.mobile_edit)).setText("13800138000");
        // The ten-character ID 1101051949 is refused with the ID format error, read from the app's
        // own string resource.
        screens.click(R.id.next_btn);
        assertEquals(screens.top().getString(R.string.com_jd_robile_plugin_widget_tip_format_error_idcard),
                Screens.lastToast());
    }

    @Test
    public void supportedBanksShowTheDebitAndCreditLists() {
        Screens.freshGateway().setCustomer("C7006", true);
        AuthInfo authInfo = new AuthInfo();
        authInfo.merCustomerId = "C7006";
        authInfo.needRealName = true;
        Screens screens = Screens.launch(authInfo);
        // Opens the supported-banks view; settle lets its pager appear before it is looked up.
        screens.await(R.id.support_bankcard_txt).performClick();
        screens.settle();
        NavigationViewPager pager = screens.view(R.id.support_bankcard_viewpager);
        // The first tab lists three banks and the second two, joined in adapter order.
        assertEquals("青松银行,白鹭银行,远山银行", banks(screens, pager, 0));
        assertEquals("青松银行,白鹭银行", banks(screens, pager, 1));
    }

    /**
     * Selects the tab, waits until its fragment's list adapter has rows, and joins the bank name
     * of each row with commas. Rows are built by calling the adapter's getView with no recycled
     * view, so every row counts even if the ListView has not laid it out; three rows give "A,B,C"
     * with no leading comma.
     */
    private static String banks(final Screens screens, NavigationViewPager pager, int tab) {
        pager.setCurrentItem(tab);
        final ListView list = (ListView) pager.getCurrentFragment().getView().findViewById(R.id.listview);
        // settle() != null only chains the settle into the condition, so each poll advances the
        // screens before counting rows.
        Screens.waitFor("banks", () -> screens.settle() != null && list.getAdapter().getCount() > 0);
        StringBuilder names = new StringBuilder();
        for (int i = 0; i < list.getAdapter().getCount(); i++) {
            View row = list.getAdapter().getView(i, null, list);
            names.append(i == 0 ? "" : ",").append(((TextView) row.findViewById(R.id.bank_name_txt)).getText());
        }
        return names.toString();
    }

    /** Fills the real-name pages as a user does, reading the SMS code from the phone. */
    private static void realName(Screens screens, WalletGateway gateway, String cardNo) {
        ((BankCardInput) screens.await(R.id.bankcard_input)).setText(cardNo);
        screens.click(R.id.next_btn);
        ((TextView) screens.await(R.id.user_name_edit)).setText("张三");
        ((TextView) screens.view(R.id.id_number_edit)).setText("11010519491231002X");
        ((TextView) screens.view(R.id.mobile_edit)).setText("13800138000");
        // The 18-character ID here passes the format check that the ten-character one fails in
        // wrongInputShowsItsMessage.
        screens.click(R.id.next_btn);
        ((JDRSmsCheckCodeInput) screens.await(R.id.sms_check_code_edit)).getCheckCodeEdit().setText(gateway.lastSmsCode());
        // The SMS code comes from the gateway, so the test never depends on a fixed code.
        screens.click(R.id.next_btn);
    }

    /**
     * Polls until the view exists and its text starts with the prefix; the view check comes first
     * so text is only read once the view is present.
     */
    private static void awaitText(final Screens screens, final int id, final String start) {
        Screens.waitFor("text " + start, () -> screens.settle().view(id) != null && screens.text(id).startsWith(start));
    }

}
