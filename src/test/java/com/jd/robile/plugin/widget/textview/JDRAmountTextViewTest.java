/*
 * Checks how JDRAmountTextView splits an amount across three TextViews: the integer part, grouped
 * by thousands and led by the prefix attribute, in one, two decimals in another, and the suffix in
 * a third.
 */
package com.jd.robile.plugin.widget.textview;

import android.app.Activity;
import android.view.View;
import android.widget.TextView;

import com.jd.robile.plugin.widget.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.math.BigDecimal;

import static org.junit.Assert.assertEquals;

@RunWith(RobolectricTestRunner.class)
public class JDRAmountTextViewTest {

    @Test
    public void showsIntegerAndDecimalsInTheirOwnViewsWithPrefixAndSuffix() {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        JDRAmountTextView amount = new JDRAmountTextView(activity, Robolectric.buildAttributeSet()
                .addAttribute(R.attr.prefix, "¥").addAttribute(R.attr.suffix, "元").build());
        activity.setContentView(amount);

        amount.setAmount(new BigDecimal("1234567.5"));
        assertEquals("¥1,234,567", text(amount, R.id.com_jd_robile_plugin_widget_txt_integer));
        // 1234567.5 is padded to two decimals, giving .50.
        assertEquals(".50", text(amount, R.id.com_jd_robile_plugin_widget_txt_decimal));
        assertEquals("元", text(amount, R.id.com_jd_robile_plugin_widget_txt_suffix));

        // A string amount is read too, and the minus sign stays on the integer part even when it
        // is zero, giving ¥-0 and .30.
        amount.setAmount("-0.30");
        assertEquals("¥-0", text(amount, R.id.com_jd_robile_plugin_widget_txt_integer));
        assertEquals(".30", text(amount, R.id.com_jd_robile_plugin_widget_txt_decimal));

        // Three billion is above Integer.MAX_VALUE, yet the integer part is still shown whole, and
        // text with separators such as 1,234.56 is accepted.
        amount.setAmount(new BigDecimal("3000000000"));
        assertEquals("¥3,000,000,000", text(amount, R.id.com_jd_robile_plugin_widget_txt_integer));
        amount.setAmount("1,234.56");
        assertEquals("¥1,234", text(amount, R.id.com_jd_robile_plugin_widget_txt_integer));
    }

    private static String text(View parent, int id) {
        return ((TextView) parent.findViewById(id)).getText().toString();
    }
}
