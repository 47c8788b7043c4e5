package com.jd.robile.account.plugin.widget;

import android.content.Context;

import com.jd.robile.account.plugin.Screens;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import java.math.BigDecimal;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

@RunWith(RobolectricTestRunner.class)
public class InputChecksTest {
    private final Context mContext = RuntimeEnvironment.getApplication();

    @Test
    public void amountInputRefusesAmountsOutsideTheLimitWithItsMessage() {
        AmountInput input = new AmountInput(mContext, null);
        input.setMaxLimit(new BigDecimal("500"));
        assertRefused(input, "0", "单笔金额不能低于0.01元");
        assertRefused(input, "500.01", "单笔金额不能超过500.00元");
        input.setMaxLimit(BigDecimal.ZERO);
        assertRefused(input, "1", "当前可用额度为0，暂不能支付");
    }

    @Test
    public void amountInputAcceptsAnAmountWithinTheLimit() {
        AmountInput input = new AmountInput(mContext, null);
        input.setMaxLimit(new BigDecimal("5000"));
        input.setText("1234.56");
        assertTrue(input.verify());
        assertEquals(new BigDecimal("1234.56"), input.getAmount());
    }

    @Test
    public void bankCardInputChecksTheNumberWithoutItsSpaces() {
        BankCardInput input = new BankCardInput(mContext, null);
        assertRefused(input, "6222 0212", "银行卡号格式不正确");
        input.setText("6222021234567890128");
        assertTrue(input.verify());
        assertEquals("6222021234567890128", input.getBankCardNumber());
    }

    private static void assertRefused(com.jd.robile.plugin.widget.input.JDRXInput input, String text, String message) {
        ShadowToast.reset();
        input.setText(text);
        assertFalse(input.verify());
        assertEquals(message, Screens.lastToast());
    }
}
