/*
 * Groups the parts of one order response under an ApiResponse subtype: the bound card (BindInfo),
 * the order amounts (OilOrder), a per-month schedule (PayMonthDetail list) and the discount
 * (DiscountInfo). Each nested type only holds strings behind paired getters and setters, so the
 * four parts are set and read independently. Nothing here checks that they agree, for example that
 * the order's bindId matches the bind info id or that the schedule length matches monthNum. The
 * accessors use underscore names beside camel-case fields.
 */
package com.android.mjoil.function.my.wallet;

import com.android.mjoil.base.ApiResponse;
import java.util.List;

/**
 * Description:加油订单信息
 */
public class OilOrderInfo extends ApiResponse {

    /**
     * Each of these four parts stays null until its own setter is called, so readers must check
     * each one separately.
     */
    private BindInfo bindInfo;

    private OilOrder orderInfo;

    /**
     * Returned by reference, so editing the list obtained from getPay_month_detail changes this
     * object's state.
     */
    private List<PayMonthDetail> payMonthDetail;

    private DiscountInfo discountInfo;

    public BindInfo getBind_info() {
        return bindInfo;
    }

    public void setBind_info(BindInfo bindInfo) {
        this.bindInfo = bindInfo;
    }

    public OilOrder getOrder_info() {
        return orderInfo;
    }

    public void setOrder_info(OilOrder orderInfo) {
        this.orderInfo = orderInfo;
    }

    public List<PayMonthDetail> getPay_month_detail() {
        return payMonthDetail;
    }

    public void setPay_month_detail(List<PayMonthDetail> payMonthDetail) {
        this.payMonthDetail = payMonthDetail;
    }

    public DiscountInfo getDiscount_info() {
        return discountInfo;
    }

    public void setDiscount_info(DiscountInfo discountInfo) {
        this.discountInfo = discountInfo;
    }

    /**
     * A reduced card view with only id, type, name, card number and phone, and no flags or
     * timestamps.
     */
    public static class BindInfo {
        private String id;
        private String type;
        private String name;
        private String cardno;
        private String phone;

        public String getId() {
            return id;
        }

        public void setId(String id) {
            this.id = id;
        }

        public String getType() {
            return type;
        }

        public void setType(String type) {
            this.type = type;
        }

        public String getName() {
            return name;
        }

        public void setName(String name) {
            this.name = name;
        }

        public String getCardno() {
            return cardno;
        }

        public void setCardno(String cardno) {
            this.cardno = cardno;
        }

        public String getPhone() {
            return phone;
        }

        public void setPhone(String phone) {
            this.phone = phone;
        }
    }

    /**
     * All amounts and counts are strings, so comparing or summing them needs parsing. As text,
     * "12" sorts before "3", which is wrong for numbers.
     */
    public static class OilOrder {
        private String id;
        private String totalMoney;
        private String originMoney;
        private String monthNum;
        private String monthPreMoney;
        /**
         * bindId and oilDiscountId are references by id only; this class never resolves them to
         * BindInfo or DiscountInfo.
         */
        private String bindId;
        private String oilDiscountId;

        public String getId() {
            return id;
        }

        public void setId(String id) {
            this.id = id;
        }

        public String getTotal_money() {
            return totalMoney;
        }

        public void setTotal_money(String total_money) {
            this.totalMoney = total_money;
        }

        public String getOrigin_money() {
            return originMoney;
        }

        public void setOrigin_money(String origin_money) {
            this.originMoney = origin_money;
        }

        public String getMonth_num() {
            return monthNum;
        }

        public void setMonth_num(String month_num) {
            this.monthNum = month_num;
        }

        public String getOil_discount_id() {
            return oilDiscountId;
        }

        public void setOil_discount_id(String oil_discount_id) {
            this.oilDiscountId = oil_discount_id;
        }

        public String getBind_id() {
            return bindId;
        }

        public void setBind_id(String bind_id) {
            this.bindId = bind_id;
        }

        public String getMonth_pre_money() {
            return monthPreMoney;
        }

        public void setMonth_pre_money(String month_pre_money) {
            this.monthPreMoney = month_pre_money;
        }
    }

    public static class PayMonthDetail {
        private String id;
        /**
         * The scheduled pay date and the actual recharge time are separate strings, so one can be
         * set while the other is null.
         */
        private String payDate;
        private String rechargeStatus;
        private String realyRechargeTime;
        private String money;

        public String getId() {
            return id;
        }

        public void setId(String id) {
            this.id = id;
        }

        public String getPay_date() {
            return payDate;
        }

        public void setPay_date(String pay_date) {
            this.payDate = pay_date;
        }

        public String getRecharge_status() {
            return rechargeStatus;
        }

        public void setRecharge_status(String recharge_status) {
            this.rechargeStatus = recharge_status;
        }

        public String getRealy_recharge_time() {
            return realyRechargeTime;
        }

        public void setRealy_recharge_time(String realy_recharge_time) {
            this.realyRechargeTime = realy_recharge_time;
        }

        public String getMoney() {
            return money;
        }

        public void setMoney(String money) {
            this.money = money;
        }
    }

    /**
     * discount and monthnum are raw strings, and no discounted price is derived from them here.
     */
    public static class DiscountInfo {
        private String id;
        private String discount;
        /**
         * Lower case in both the field and the accessor, unlike monthNum in OilOrder, so the bean
         * property here is monthnum while there it is month_num.
         */
        private String monthnum;

        public String getId() {
            return id;
        }

        public void setId(String id) {
            this.id = id;
        }

        public String getDiscount() {
            return discount;
        }

        public void setDiscount(String discount) {
            this.discount = discount;
        }

        public String getMonthnum() {
            return monthnum;
        }

        public void setMonthnum(String monthnum) {
            this.monthnum = monthnum;
        }
    }
}
