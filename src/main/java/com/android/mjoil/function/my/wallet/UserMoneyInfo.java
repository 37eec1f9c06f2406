/*
 * Pairs a user's balance record with a list of goods order items in one ApiResponse subtype.
 * UserMoney keeps the balance values as opaque strings that are not decoded here, and
 * GoodsOrderItem only holds record values. Getters return the stored references and setters
 * replace them.
 */
package com.android.mjoil.function.my.wallet;

import com.android.mjoil.base.ApiResponse;
import java.util.List;

/**
 * Description:用户余额信息
 */
public class UserMoneyInfo extends ApiResponse {

    /**
     * Null until setUser_money runs; the order list is set separately and may be present without
     * it.
     */
    private UserMoney userMoney;

    private List<GoodsOrderItem> orderList;

    public UserMoney getUser_money() {
        return userMoney;
    }

    public void setUser_money(UserMoney user_money) {
        this.userMoney = user_money;
    }

    public List<GoodsOrderItem> getOrder_list() {
        return orderList;
    }

    public void setOrder_list(List<GoodsOrderItem> order_list) {
        this.orderList = order_list;
    }

    /**
     * Holds the same two balance strings as UserAccountInfo.UserArrInfo plus an id, but it is a
     * separate type, so nothing is shared between them automatically.
     */
    public static class UserMoney {
        private String id;
        private String moneyEncrypt;
        private String lockMoneyEncrypt;

        public String getId() {
            return id;
        }

        public void setId(String id) {
            this.id = id;
        }

        public String getMoney_encrypt() {
            return moneyEncrypt;
        }

        public void setMoney_encrypt(String money_encrypt) {
            this.moneyEncrypt = money_encrypt;
        }

        public String getLock_money_encrypt() {
            return lockMoneyEncrypt;
        }

        public void setLock_money_encrypt(String lock_money_encrypt) {
            this.lockMoneyEncrypt = lock_money_encrypt;
        }
    }

    /**
     * Has a subset of OrderListInfo.OrderItem's fields, without the date range or the int fields,
     * and is a separate type, so converting between them means copying field by field.
     */
    public static class GoodsOrderItem {
        private String id;
        private String goodsName;
        private String totalPrices;
        private String payPrice;
        /**
         * Kept as a string, unlike the int dayDiff in OrderListInfo, so any arithmetic on it needs
         * parsing first.
         */
        private String productDay;

        public String getId() {
            return id;
        }

        public void setId(String id) {
            this.id = id;
        }

        public String getGoods_name() {
            return goodsName;
        }

        public void setGoods_name(String goods_name) {
            this.goodsName = goods_name;
        }

        public String getTotal_prices() {
            return totalPrices;
        }

        public void setTotal_prices(String total_prices) {
            this.totalPrices = total_prices;
        }

        public String getPay_price() {
            return payPrice;
        }

        public void setPay_price(String pay_price) {
            this.payPrice = pay_price;
        }

        public String getProduct_day() {
            return productDay;
        }

        public void setProduct_day(String product_day) {
            this.productDay = product_day;
        }
    }
}
