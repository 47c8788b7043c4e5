// Stand-in for the outside library com.jd.robile.frame.util (not served by any registry).
package com.jd.robile.frame.util;

import java.util.regex.Pattern;

/**
 * Format checks for user input; null or empty text never passes.
 */
public final class CheckUtil {
    private static final Pattern MOBILE = Pattern.compile("^1\\d{10}$");
    private static final Pattern ID = Pattern.compile("^(\\d{15}|\\d{17}[0-9Xx])$");
    /** Card expiry as "MM/YY", for example "12/25". */
    private static final Pattern VALID_DATE = Pattern.compile("^(0[1-9]|1[0-2])/\\d{2}$");
    private static final Pattern CVV = Pattern.compile("^\\d{3}$");
    private static final Pattern SMS_CHECK_CODE = Pattern.compile("^[0-9A-Za-z]{4,6}$");
    private static final Pattern BANK_CARD = Pattern.compile("^\\d{12,19}$");
    private static final Pattern PASSWORD = Pattern.compile("^\\S{6,20}$");
    /** 8 to 20 characters without spaces, with at least one letter and one digit. */
    private static final Pattern STRICT_PASSWORD = Pattern.compile("^(?=\\S*[A-Za-z])(?=\\S*\\d)\\S{8,20}$");
    private static final Pattern EMAIL = Pattern.compile("^[\\w.+-]+@[\\w-]+(\\.[\\w-]+)+$");

    private CheckUtil() {
    }

    public static boolean isMobile(String text) {
        return matches(MOBILE, text);
    }

    public static boolean isID(String text) {
        return matches(ID, text);
    }

    public static boolean isValidDate(String text) {
        return matches(VALID_DATE, text);
    }

    public static boolean isCVV(String text) {
        return matches(CVV, text);
    }

    public static boolean isSMSCheckCode(String text) {
        return matches(SMS_CHECK_CODE, text);
    }

    public static boolean isBankCard(String text) {
        return matches(BANK_CARD, text);
    }

    /**
     * Any 6 to 20 characters without spaces; the strict rule also needs 8 or more characters
     * with a letter and a digit.
     */
    public static boolean isPassword(String text, boolean strict) {
        return matches(strict ? STRICT_PASSWORD : PASSWORD, text);
    }

    /**
     * A payee account is a mobile number or an e-mail address.
     */
    public static boolean isAccount(String text) {
        return isMobile(text) || matches(EMAIL, text);
    }

    private static boolean matches(Pattern pattern, String text) {
        return text != null && pattern.matcher(text).matches();
    }
}
