// Stand-in for the outside library com.jd.robile.frame.util (not served by any registry).
package com.jd.robile.frame.util;

import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 * Text helpers.
 */
public final class StringUtils {
    /** A run of 4 to 8 digits with no digit right before or after it. */
    private static final Pattern CHECK_CODE = Pattern.compile("(?<!\\d)\\d{4,8}(?!\\d)");

    private StringUtils() {
    }

    /**
     * Last four characters of the card number; a shorter number is returned as is.
     */
    public static String getBankCardTail4(String cardNo) {
        if (cardNo == null || cardNo.length() <= 4) {
            return cardNo;
        }
        return cardNo.substring(cardNo.length() - 4);
    }

    /**
     * The verification code in an SMS text, or null if it has none.
     */
    public static String getCheckCode(String sms) {
        if (sms == null) {
            return null;
        }
        Matcher matcher = CHECK_CODE.matcher(sms);
        return matcher.find() ? matcher.group() : null;
    }
}
