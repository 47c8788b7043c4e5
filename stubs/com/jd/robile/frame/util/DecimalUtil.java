// Stand-in for the outside library com.jd.robile.frame.util (not served by any registry).
package com.jd.robile.frame.util;

import java.math.BigDecimal;
import java.math.RoundingMode;
import java.text.DecimalFormat;
import java.text.DecimalFormatSymbols;
import java.util.Locale;

/**
 * Money amounts as text, always with two decimals rounded half up; null gives "".
 */
public final class DecimalUtil {

    private DecimalUtil() {
    }

    /**
     * Plain text without grouping, for example "1234.50" or "-0.50".
     */
    public static String format(BigDecimal amount) {
        if (amount == null) {
            return "";
        }
        return amount.setScale(2, RoundingMode.HALF_UP).toPlainString();
    }

    /**
     * Text with thousands separators, for example "1,234.50".
     */
    public static String formatAddComma(BigDecimal amount) {
        if (amount == null) {
            return "";
        }
        DecimalFormat format = new DecimalFormat("#,##0.00", DecimalFormatSymbols.getInstance(Locale.US));
        format.setRoundingMode(RoundingMode.HALF_UP);
        return format.format(amount);
    }

    /**
     * Reads an amount, ignoring separators and spaces; null, blank or invalid text gives zero.
     */
    public static BigDecimal parse(String text) {
        if (text == null) {
            return BigDecimal.ZERO;
        }
        String plain = text.replace(",", "").replaceAll("\\s", "");
        try {
            return new BigDecimal(plain);
        } catch (NumberFormatException e) {
            return BigDecimal.ZERO;
        }
    }
}
