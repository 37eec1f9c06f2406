/*
 * Wraps a list of OrderItem records in an ApiResponse subtype. Each item holds a goods name,
 * prices and a date range as strings, plus isEnd and dayDiff as ints. Nothing here computes or
 * validates any of these values.
 */
package com.android.mjoil.function.my.wallet;

import com.android.mjoil.base.ApiResponse;
import java.util.List;

/**
 * Description:我的订单列表
 */
public class OrderListInfo extends ApiResponse {

    /**
     * Returned and replaced by reference, and null until setOrder_list runs.
     */
    private List<OrderItem> orderList;

    public List<OrderItem> getOrder_list() {
        return orderList;
    }

    public void setOrder_list(List<OrderItem> order_list) {
        this.orderList = order_list;
    }

    public static class OrderItem {
        private String id;
        private String goodsName;
        /**
         * totalPrices and payPrice sit side by side, but no difference or discount is computed
         * from them.
         */
        private String totalPrices;
        private String payPrice;
        private String productDay;
        private String startDate;
        private String endDate;
        /**
         * A primitive int, so an unset value reads as 0, not null. Callers cannot tell an absent
         * flag from an explicit 0.
         */
        private int isEnd;
        /**
         * Also defaults to 0 and is never derived from startDate and endDate. If both dates are
         * set but setDay_diff is never called, getDay_diff() still returns 0.
         */
        private int dayDiff;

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

        public String getStart_date() {
            return startDate;
        }

        public void setStart_date(String start_date) {
            this.startDate = start_date;
        }

        public String getEnd_date() {
            return endDate;
        }

        public void setEnd_date(String end_date) {
            this.endDate = end_date;
        }

        public int getIs_end() {
            return isEnd;
        }

        public void setIs_end(int is_end) {
            this.isEnd = is_end;
        }

        public int getDay_diff() {
            return dayDiff;
        }

        public void setDay_diff(int day_diff) {
            this.dayDiff = day_diff;
        }
    }
}
