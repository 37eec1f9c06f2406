/*
 * Null-safe string checks, trimming, and a lookup of a query parameter's value in a URL.
 */
package com.android.mjoil.util;

/**
 * 与string处理相关的公共接口
 */

public class StringUtils {

    public static boolean isNullOrEmpty(String str) {
        // Whitespace-only strings count as empty.
        if (str == null || str.trim().equals("")) {
            return true;
        } else {

            return false;
        }
    }

    public static String toTrim(String str) {
        if (str == null) {
            return "";
        }
        // The literal text "null", in any case and with surrounding spaces, is treated as empty.
        if (str.trim().equalsIgnoreCase("null")) {
            return "";
        }
        return str.trim();
    }

    /**
     * 根据url获取参数的值
     * 
     * @param url
     * @param name
     * @return
     */
    public static String urlValueByName(String url, String name) {
        String value = "";
        // 请求参数的key-value映射
        String[] params = url.substring(url.indexOf("?") + 1).split("&");
        for (int i = 0; i < params.length; i++) {
            if (params[i].contains(name)) {
                value = params[i].replace(name + "=", "");
                break;
            }
            value = "";
        }
        return value;
    }

}
