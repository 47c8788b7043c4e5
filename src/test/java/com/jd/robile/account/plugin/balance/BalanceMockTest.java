package com.jd.robile.account.plugin.balance;

import com.jd.robile.account.plugin.R;
import com.jd.robile.account.plugin.RunningContext;
import com.jd.robile.account.plugin.Screens;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

/**
 * Mock mode takes effect when the models load: their static blocks register the mocks. Robolectric keeps static
 * state per sandbox, and a sandbox is shared by the test classes of one configuration, so this class has a
 * configuration of its own (the instrumented package changes nothing here) and with it a sandbox where no model has
 * loaded yet, as in a process started in mock mode; the other classes' sandbox never sees the mocks.
 */
@RunWith(RobolectricTestRunner.class)
@Config(instrumentedPackages = "com.jd.robile.account.plugin.balance.mock")
public class BalanceMockTest {

    @Before
    public void mockOn() {
        // Set before launch so the models' static blocks see mock mode when they first load in
        // this sandbox.
        RunningContext.mock = true;
    }

    @After
    public void mockOff() {
        // Reset so later tests in this class start outside mock mode.
        RunningContext.mock = false;
    }

    /** The gateway's wallet holds 0.00: the balance comes from MockBalanceProcotol, authorization (no mock) from the gateway. */
    @Test
    public void mockModeShowsTheMockBalance() {
        Screens.freshGateway().setCustomer("C1001", true);
        final Screens screens = Screens.launch("C1001");
        // The gateway holds 0.00, so seeing 2.00 shows the mock balance was used.
        Screens.waitFor("mock balance", () -> "2.00".equals(screens.text(R.id.txt_balance_value)));
    }
}
