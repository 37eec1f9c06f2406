package com.android.mjoil.config;

import android.content.Context;

/**
 * Server addresses. The server root comes from the System property "mjoil.server" (default
 * "http://127.0.0.1:8089/") and must end with "/". The API is the single endpoint indexPhp on it;
 * the web pages are paths on the same server. The page fields are fixed when this class is first
 * used.
 */
public class UrlConfig {

    private static final String SERVER_PROPERTY = "mjoil.server";
    private static final String DEFAULT_SERVER = "http://127.0.0.1:8089/";

    private static final String root = System.getProperty(SERVER_PROPERTY, DEFAULT_SERVER);

    /** The API endpoint, relative to baseUrl; the operation is chosen by the "act" field. */
    public static final String indexPhp = "index.php";

    /** Shop tab, "?crypt_user=" is appended. */
    public static final String storeIndexUrl = root + "store/index";
    /** Shop "说明". */
    public static final String introductionUrl = root + "store/introduction";
    /** Shop help page shown until it has been read. */
    public static final String storeLoadingUrl = root + "store/loading";
    /** Goods details, "?id=<id>&crypt_user=" is appended. */
    public static final String storeDetailsUrl = root + "store/details";
    /** Shop orders, "?crypt_user=" is appended. */
    public static final String storeOrderUrl = root + "store/order";
    /** Invite friends, "?crypt_user=" is appended. */
    public static final String activityPageUrl = root + "activity";
    /** Delivery addresses, "?crypt_user=" is appended. */
    public static final String addressUrl = root + "address";
    /** Gift goods of an order, "?crypt_user=" is appended. */
    public static final String giveUrl = root + "give";
    /** Payment page. It already has a query, "&order_id=<id>&crypt_user=" is appended. */
    public static final String checkoutUrl = root + "checkout?from=app";
    /** Service tab. */
    public static final String serviceUrl = root + "service";
    /** User agreement / terms of service. */
    public static final String serviceDescriptionUrl = root + "service/description";
    /** How to get a fuel card. */
    public static final String oilDescriptionUrl = root + "oil/description";
    /** Security page (refuel tab button). */
    public static final String safetyUrl = root + "safety";
    /** 当日油价. */
    public static final String todayOilPriceUrl = root + "oil/price";
    /** 违章查询. */
    public static final String searchUrl = root + "search";
    /** 优惠查询. */
    public static final String carmarketSafetyUrl = root + "carmarket/safety";
    /** 关于. */
    public static final String aboutUsUrl = root + "about";

    /**
     * Retrofit base URL of the API, read from the property on every call.
     */
    public static String baseUrl(Context context) {
        return System.getProperty(SERVER_PROPERTY, DEFAULT_SERVER);
    }
}
