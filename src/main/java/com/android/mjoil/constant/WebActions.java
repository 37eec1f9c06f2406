package com.android.mjoil.constant;

/**
 * The "type" values of the param JSON that the H5 pages put in their links
 * (?param={"type":..,"title":..}). Navigator.webUrlIntentManage dispatches on them.
 */
public class WebActions {

    /** 打开新窗口，按 title 选择页面 */
    public static final String openWindowAction = "openWindow";
    /** 关闭当前页面 */
    public static final String closedAction = "closed";
    /** 拨打电话，号码在 title 中 */
    public static final String telephoneAction = "telephone";
    /** 返回首页 */
    public static final String gohomeAction = "gohome";
    /** 加油订单 */
    public static final String oilOrdersAction = "oilOrders";
    /** 登录 */
    public static final String loginAction = "login";
    /** 收起键盘 */
    public static final String closeKeyboardAction = "closeKeyboard";
    /** 商城帮助页已读并关闭 */
    public static final String loadingAction = "loading";
}
