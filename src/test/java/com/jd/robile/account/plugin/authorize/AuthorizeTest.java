package com.jd.robile.account.plugin.authorize;

import com.jd.robile.account.plugin.Screens;
import com.jd.robile.account.plugin.balance.ui.main.BalanceActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import static org.junit.Assert.assertEquals;

@RunWith(RobolectricTestRunner.class)
public class AuthorizeTest {

    @Test
    public void authorizedCustomerGoesStraightToBalance() {
        Screens.freshGateway().setCustomer("C1001", true);
        Screens screens = Screens.launch("C1001");
        assertEquals(BalanceActivity.class.getName(), screens.topScreen());
    }
}
