package com.android.mjoil.util;

import android.text.TextUtils;

/**
 * 手机号、密码、卡号的校验与格式化
 */
public class CardUtils {

    /**
     * An 11-digit mainland mobile number: 1, then 3-9, then 9 digits.
     */
    public static boolean isMobileTelephone(String phone) {
        return !TextUtils.isEmpty(phone) && phone.matches("1[3-9]\\d{9}");
    }

    /**
     * 密码长度是6到16位
     */
    public static boolean isPasswordOK(String password) {
        return password != null && password.length() >= 6 && password.length() <= 16;
    }

    /**
     * Groups the card number by 4, e.g. "1000113100001234567" -> "1000 1131 0000 1234 567".
     * Null or empty is returned as it is.
     */
    public static String formatCardsNum(String cardsNum) {
        if (TextUtils.isEmpty(cardsNum)) {
            return cardsNum;
        }
        StringBuilder sb = new StringBuilder();
        for (int i = 0; i < cardsNum.length(); i++) {
            if (i > 0 && i % 4 == 0) {
                sb.append(' ');
            }
            sb.append(cardsNum.charAt(i));
        }
        return sb.toString();
    }
}
