// Stand-in for com.blankj.utilcode.utils.RegexUtils (utilcode 1.x, not served by any registry):
// mainland China mobile numbers and 15/18-digit resident ID card numbers, checked by regex.
package com.blankj.utilcode.utils;

import java.util.regex.Pattern;

public class RegexUtils {

    /** 11 digits: 1, a second digit 3-9, then 9 digits. */
    private static final String REGEX_MOBILE_EXACT = "^1[3-9]\\d{9}$";
    /** Area code (6), birth date yyMMdd (6), sequence (3). */
    private static final String REGEX_ID_CARD15 =
            "^[1-9]\\d{5}\\d{2}(0[1-9]|1[0-2])(0[1-9]|[12]\\d|3[01])\\d{3}$";
    /** Area code (6), birth date yyyyMMdd (8), sequence (3), check digit 0-9 or X. */
    private static final String REGEX_ID_CARD18 =
            "^[1-9]\\d{5}(18|19|20)\\d{2}(0[1-9]|1[0-2])(0[1-9]|[12]\\d|3[01])\\d{3}[0-9Xx]$";

    private RegexUtils() {
    }

    public static boolean isMobileExact(CharSequence input) {
        return isMatch(REGEX_MOBILE_EXACT, input);
    }

    public static boolean isIDCard15(CharSequence input) {
        return isMatch(REGEX_ID_CARD15, input);
    }

    public static boolean isIDCard18(CharSequence input) {
        return isMatch(REGEX_ID_CARD18, input);
    }

    private static boolean isMatch(String regex, CharSequence input) {
        return input != null && input.length() > 0 && Pattern.matches(regex, input);
    }
}
