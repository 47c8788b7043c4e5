package com.jd.robile.account.plugin;

import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/**
 * Starts the app as the calling app would: the gateway stand-in on loopback, then MainActivity with an AuthInfo for
 * the customer named by -Dcustomer (default C1001; -Dauthorized=true makes the gateway know the customer's consent),
 * and prints the screen it reaches. Run with: mvn test -Dtest=AppStart -Dsurefire.failIfNoSpecifiedTests=false
 */
@RunWith(RobolectricTestRunner.class)
public class AppStart {

    @Test
    public void start() {
        // Boolean.getBoolean is true only when the "authorized" property is set to "true",
        // ignoring case. Otherwise the customer has no consent.
        String customer = System.getProperty("customer", "C1001");
        Screens.freshGateway().setCustomer(customer, Boolean.getBoolean("authorized"));
        Screens screens = Screens.launch(customer);
        System.out.println("Screen reached: " + screens.topScreen());
        print(screens.top().getWindow().getDecorView(), "  ");
        if (Screens.lastToast() != null) {
            System.out.println("Toast: " + Screens.lastToast());
        }
    }

    /**
     * A view that is not visible is skipped with its whole subtree. The indent never grows, so the
     * output is flat.
     */
    private static void print(View view, String indent) {
        if (view.getVisibility() != View.VISIBLE) {
            return;
        }
        // TextViews with empty text print nothing.
        if (view instanceof TextView && ((TextView) view).getText().length() > 0) {
            System.out.println(indent + ((TextView) view).getText());
        }
        if (view instanceof ViewGroup) {
            ViewGroup group = (ViewGroup) view;
            for (int i = 0; i < group.getChildCount(); i++) {
                print(group.getChildAt(i), indent);
            }
        }
    }
}
