/*
 * Checks the balance screen against a gateway seeded with a real-named customer, a starting
 * balance and a dated history. The tests cover the balance, tip and first page, the income and
 * outlay tabs, paging through the footer, and a refresh reply that arrives after the tab changed.
 * They also cover the plain header, scroll callbacks, the record detail screen and the real-name
 * path from a level-zero tip. launchWithHistory seeds the gateway, launches, and waits for the
 * first page of ten rows. row, tab and footer fetch fresh views through the list adapter.
 */
package com.jd.robile.account.plugin.balance;

import android.view.MotionEvent;
import android.view.View;
import android.widget.AbsListView;
import android.widget.ListView;
import android.widget.TextView;

import com.jd.robile.account.plugin.R;
import com.jd.robile.account.plugin.Screens;
import com.jd.robile.account.plugin.balance.ui.balanceinfo.BalanceInfoActivity;
import com.jd.robile.account.plugin.balance.widget.CPBalanceListView;
import com.jd.robile.account.plugin.balance.widget.CPListViewPlainHeader;
import com.jd.robile.account.plugin.realname.ui.bindcard.BindCardActivity;
import com.jd.robile.gateway.WalletGateway;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.util.ReflectionHelpers;

import java.math.BigDecimal;
import java.text.SimpleDateFormat;
import java.util.Arrays;
import java.util.Date;
import java.util.List;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

/**
 * Jobs 3 and 4 from the launcher. Rows are read through the list's own adapter: nothing draws here, so the pulled
 * refresh header never springs back and the rows lie below the laid-out part of the list.
 */
@RunWith(RobolectricTestRunner.class)
public class BalanceTest {
    /**
     * Milliseconds in a day; T0 is a fixed base time, so record dates do not depend on when the
     * test runs.
     */
    private static final long DAY = 24L * 3600 * 1000;
    private static final long T0 = 1700000000000L;
    /**
     * Slot i holds the flow number the gateway returned for record i; slot 0 stays unused so
     * indexes match record numbers.
     */
    private final String[] mFlowNo = new String[13];

    /** A real-named account whose records 1..12 (every third an outlay) leave 10,018.00; the list shows 12..3. */
    private Screens launchWithHistory() {
        WalletGateway gateway = Screens.freshGateway();
        gateway.setCustomer("C1001", true);
        gateway.setRealName("张三", "110101199003071234");
        gateway.setBalance(new BigDecimal("10000.00"));
        for (int i = 1; i <= 12; i++) {
            // i % 3 == 0 makes records 3, 6, 9 and 12 outlays. 10000 + (1+2+4+5+7+8+10+11 = 48) −
            // (3+6+9+12 = 30) = 10018. Record i is dated i days after T0, so higher numbers are
            // newer.
            mFlowNo[i] = gateway.addRecord(i % 3 == 0 ? "O" : "I", new BigDecimal(i), "记录" + i, T0 + i * DAY);
        }
        final Screens screens = Screens.launch("C1001");
        // Ten rows is one page: of the twelve records the newest ten, 12 down to 3, are listed.
        Screens.waitFor("records", () -> screens.records().size() == 10);
        return screens;
    }

    @Test
    public void realNamedAccountShowsBalanceTipAndRecords() {
        Screens screens = launchWithHistory();
        assertEquals("10018.00", screens.text(R.id.txt_balance_value));
        assertEquals("当前余额支付可用额度20000.00元", screens.text(R.id.txt_classtip));
        // Newest first; outlays carry a minus sign, income a plus.
        assertEquals(Arrays.asList("记录12 -12.00", "记录11 +11.00", "记录10 +10.00", "记录9 -9.00", "记录8 +8.00",
                "记录7 +7.00", "记录6 -6.00", "记录5 +5.00", "记录4 +4.00", "记录3 -3.00"), screens.records());
    }

    @Test
    public void incomeAndOutlayTabsShowOnlyTheirKind() {
        final Screens screens = launchWithHistory();
        tab(screens, R.id.balance_income);
        final List<String> income = Arrays.asList("记录11 +11.00", "记录10 +10.00", "记录8 +8.00", "记录7 +7.00",
                "记录5 +5.00", "记录4 +4.00", "记录2 +2.00", "记录1 +1.00");
        // Eight income records fit on one page, so records 2 and 1 appear here although the mixed
        // list stopped at 3.
        Screens.waitFor("income records", () -> income.equals(screens.records()));
        tab(screens, R.id.balance_outlay);
        final List<String> outlay = Arrays.asList("记录12 -12.00", "记录9 -9.00", "记录6 -6.00", "记录3 -3.00");
        Screens.waitFor("outlay records", () -> outlay.equals(screens.records()));
        // Four outlays are fewer than a page, so the footer already reports that nothing more is
        // left.
        assertEquals("没有更多记录了", text(footer(screens), R.id.cp_listview_footer_hint_textview));
    }

    @Test
    public void loadMoreBringsTheNextPageAndStopsAtTheLast() {
        final Screens screens = launchWithHistory();
        // The second page holds only records 2 and 1, making 12 rows with record 1 at index 11.
        footer(screens).performClick();
        Screens.waitFor("second page", () -> screens.records().size() == 12);
        assertEquals("记录1 +1.00", screens.records().get(11));
        assertEquals("没有更多记录了", text(footer(screens), R.id.cp_listview_footer_hint_textview));
        // A click after the last page requests nothing new, so the count stays at 12.
        footer(screens).performClick();
        screens.settle();
        assertEquals(12, screens.records().size());
    }

    /**
     * The I refresh is held at the gateway while the user moves on to the O tab (whose own refresh is dropped, one
     * records request running at a time); the I reply stays with the I list.
     */
    @Test
    public void refreshReplyKeepsToTheTabItWasAskedFor() {
        final Screens screens = launchWithHistory();
        final List<String> outlay = Arrays.asList("记录12 -12.00", "记录9 -9.00", "记录6 -6.00", "记录3 -3.00");
        tab(screens, R.id.balance_outlay);
        Screens.waitFor("outlay records", () -> outlay.equals(screens.records()));
        final CPBalanceListView list = screens.view(R.id.listView);
        final int[] pulls = {0};
        // Each ACTION_UP counts as one pull; returning false leaves the touch to the list's own
        // handling.
        list.setOnTouchListener((v, event) -> {
            pulls[0] += event.getAction() == MotionEvent.ACTION_UP ? 1 : 0;
            return false;
        });
        // The income refresh stays held at the gateway while this lock is kept, so both tab
        // switches and their pulls happen before that reply can arrive.
        synchronized (Screens.gateway()) {
            tab(screens, R.id.balance_income);
            Screens.waitFor("income pull", () -> pulls[0] == 1);
            tab(screens, R.id.balance_outlay);
            Screens.waitFor("outlay pull", () -> pulls[0] == 2);
        }
        // mPullRefreshing, read by reflection, turns false once the held income reply has been
        // handled.
        Screens.waitFor("income reply", () -> !ReflectionHelpers.<Boolean>getField(list, "mPullRefreshing"));
        // The outlay rows are still shown, so the late income reply did not replace the visible
        // list.
        assertEquals(outlay, screens.records());
    }

    @Test
    public void plainHeaderStaysFirstAndTabsStillRefresh() {
        final Screens screens = launchWithHistory();
        CPBalanceListView list = screens.view(R.id.listView);
        // The plain header is opened after the list has loaded; the check below shows it takes
        // adapter position 0, ahead of the tab header.
        list.openPlainHeader(true);
        screens.settle();
        assertTrue(list.getAdapter().getView(0, null, list) instanceof CPListViewPlainHeader);
        tab(screens, R.id.balance_income);
        Screens.waitFor("income records", () -> screens.records().size() == 8);
    }

    @Test
    public void scrollListenerHearsScrollPositions() {
        final Screens screens = launchWithHistory();
        ListView list = screens.view(R.id.listView);
        final int[] first = {-1};
        list.setOnScrollListener(new AbsListView.OnScrollListener() {
            @Override
            public void onScrollStateChanged(AbsListView view, int scrollState) {
            }

            @Override
            public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
                first[0] = firstVisibleItem;
            }
        });
        // settle runs the layout pass in which the list reports the selected position to onScroll.
        list.setSelection(3);
        screens.settle();
        assertEquals(3, first[0]);
    }

    @Test
    public void tappingARecordOpensItsDetail() {
        Screens screens = launchWithHistory();
        // Index 1 is record 11, the second newest.
        row(screens, 1).findViewById(R.id.layout_content).performClick();
        screens.settle();
        assertEquals(BalanceInfoActivity.class.getName(), screens.topScreen());
        assertEquals("+11.00", screens.text(R.id.txt_amount_change));
        assertEquals("收入金额", screens.text(R.id.amount_change));
        assertEquals("收入", screens.text(R.id.txt_trade_type));
        // 10000 plus income up to record 11 (48), minus outlays 3, 6 and 9 (18), gives 10030,
        // shown here with a thousands separator.
        assertEquals("10,030.00", screens.text(R.id.txt_amount));
        // The expected date is formatted in the JVM's default time zone, the same way as the
        // screen's value.
        assertEquals(new SimpleDateFormat("yyyy-MM-dd").format(new Date(T0 + 11 * DAY)), screens.text(R.id.txt_time));
        assertEquals(mFlowNo[11], screens.text(R.id.txt_id));
    }

    /** On a dense screen the large amount takes the smaller size, in pixels as the dimension gives it. */
    @Test
    @Config(qualifiers = "xhdpi")
    public void largeAmountDetailUsesTheSmallerText() {
        WalletGateway gateway = Screens.freshGateway();
        gateway.setCustomer("C1001", true);
        gateway.addRecord("I", new BigDecimal("12000.00"), "工资", T0);
        final Screens screens = Screens.launch("C1001");
        Screens.waitFor("record", () -> screens.records().size() == 1);
        row(screens, 0).findViewById(R.id.layout_content).performClick();
        screens.settle();
        TextView amount = screens.view(R.id.txt_amount_change);
        assertEquals("+12000.00", amount.getText().toString());
        // getDimension returns pixels for the xhdpi density; the float sizes are compared within
        // 0.01.
        assertEquals(screens.top().getResources().getDimension(R.dimen.size_xsmall), amount.getTextSize(), 0.01f);
    }

    @Test
    public void levelZeroTipOpensRealNameThenReloadsOnReturn() {
        // C1002 is authorized but has no real name, which gives the level-zero tip.
        final WalletGateway gateway = Screens.freshGateway();
        gateway.setCustomer("C1002", true);
        final Screens screens = Screens.launch("C1002");
        Screens.waitFor("level 0 tip", () -> "您还未实名认证，实名认证后可使用余额支付".equals(screens.text(R.id.txt_classtip)));
        screens.click(R.id.txt_classtip);
        assertEquals("为保障资金安全，请先完成实名认证",
                screens.dialogButton(com.jd.robile.plugin.widget.R.id.com_jd_robile_plugin_widget_btn_ok));
        assertEquals(BindCardActivity.class.getName(), screens.topScreen());
        assertEquals(1, screens.top().getIntent().getIntExtra(BindCardActivity.ACTION_EXTRA, 0));
        // Real-named meanwhile; leaving the bind-card screen (8888) reloads the balance screen.
        gateway.setRealName("李四", "110101199003071234");
        screens.back();
        Screens.waitFor("level 1 tip", () -> "当前余额支付可用额度20000.00元".equals(screens.text(R.id.txt_classtip)));
    }

    /**
     * The tabs live in the list header, fetched at row -1, so each click goes to a freshly built
     * header view.
     */
    private static void tab(Screens screens, int id) {
        row(screens, -1).findViewById(id).performClick();
        screens.settle();
    }

    private static View footer(Screens screens) {
        ListView list = screens.view(R.id.listView);
        // The footer is the adapter's last position.
        return list.getAdapter().getView(list.getAdapter().getCount() - 1, null, list);
    }

    /** The view the list shows at a record's index; -1 is the list header with the tabs. */
    private static View row(Screens screens, int index) {
        ListView list = screens.view(R.id.listView);
        // Offsetting by the header count makes index 0 the newest record and -1 the header row.
        return list.getAdapter().getView(list.getHeaderViewsCount() + index, null, list);
    }

    private static String text(View parent, int id) {
        return String.valueOf(((TextView) parent.findViewById(id)).getText());
    }
}
