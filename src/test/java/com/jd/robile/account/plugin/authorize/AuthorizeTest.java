/*
 * Drives the authorization flow through Screens against a freshly reset gateway. A new customer
 * ticks the agreement and confirms to reach the balance screen. An authorized customer lands on
 * balance directly. A launch with no customer id shows a toast and stays put, and confirming
 * without ticking shows the agreement toast. The agreement link opens the browser screen with the
 * agreement's title and URL. One test calls AuthModel.handleCookieInfo directly.
 */
package com.jd.robile.account.plugin.authorize;

import android.webkit.WebView;

import com.jd.robile.account.plugin.Plugin;
import com.jd.robile.account.plugin.R;
import com.jd.robile.account.plugin.Screens;
import com.jd.robile.account.plugin.authorize.model.AuthModel;
import com.jd.robile.account.plugin.authorize.ui.AuthActivity;
import com.jd.robile.account.plugin.balance.ui.main.BalanceActivity;
import com.jd.robile.account.plugin.browser.BrowserActivity;
import com.jd.robile.account.plugin.core.common.CommonUrl;
import com.jd.robile.plugin.widget.title.JDRTitleBar;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class AuthorizeTest {

    @Test
    public void newCustomerAgreesAuthorizesAndReachesBalance() {
        // Resetting leaves C2001 unknown to the gateway, which is what sends the launch to the
        // authorization screen.
        Screens.freshGateway();
        Screens screens = Screens.launch("C2001");
        assertEquals(AuthActivity.class.getName(), screens.topScreen());
        screens.click(R.id.jdr_account_auth_check_agree);
        screens.click(R.id.jdr_account_btn_auth_ok);
        assertEquals(BalanceActivity.class.getName(), screens.topScreen());
        // Depth 1 means every screen opened before balance has finished and been closed by settle,
        // leaving balance as the only one.
        assertEquals(1, screens.depth());
    }

    @Test
    public void authorizedCustomerGoesStraightToBalance() {
        Screens.freshGateway().setCustomer("C1001", true);
        Screens screens = Screens.launch("C1001");
        assertEquals(BalanceActivity.class.getName(), screens.topScreen());
    }

    @Test
    public void launchWithoutCustomerIdShowsMessageAndStays() {
        Screens.freshGateway();
        // The cast selects launch(String), which still passes an AuthInfo, only with a null
        // customer id.
        Screens screens = Screens.launch((String) null);
        assertEquals("请求参数为空", Screens.lastToast());
        // The launched host's intent carries no Activityable class, so topScreen falls back to the
        // Plugin class name.
        assertEquals(Plugin.class.getName(), screens.topScreen());
        assertFalse(screens.top().isFinishing());
    }

    @Test
    public void successWithoutCookieInfoIsAFailure() {
        // Result code 0 with null cookie info gives the generic failure message.
        assertEquals("请求失败", new AuthModel(RuntimeEnvironment.getApplication()).handleCookieInfo(0, null));
    }

    @Test
    public void authorizeWithoutTickingShowsAgreementToast() {
        Screens.freshGateway();
        Screens screens = Screens.launch("C2001");
        screens.click(R.id.jdr_account_btn_auth_ok);
        assertEquals("请同意《用户注册及绑定授权协议》", Screens.lastToast());
        assertEquals(AuthActivity.class.getName(), screens.topScreen());
    }

    @Test
    public void agreementLinkOpensBrowserWithTitleAndUrl() {
        Screens.freshGateway();
        Screens screens = Screens.launch("C2001");
        screens.click(R.id.agree_txt);
        assertEquals(BrowserActivity.class.getName(), screens.topScreen());
        assertEquals(screens.top().getString(R.string.auth_agree_title),
                ((JDRTitleBar) screens.view(R.id.title_bar)).getTitleTxt().getText().toString());
        WebView webView = screens.view(R.id.jdpay_web_internal);
        // The shadow reports the URL the browser screen last loaded into its WebView.
        assertEquals(CommonUrl.getAuthAgree(), shadowOf(webView).getLastLoadedUrl());
    }
}
