/*
 * Response describing the recharge page: a default amount, a default discount index, intro HTML, a
 * discount description, a list of discount options and the last used card. Every accessor uses an
 * underscore name, such as getDefault_money or getLast_card, that differs from its camelCase
 * field. The two nested classes hold the option and card details as plain strings.
 */
package com.android.mjoil.function.refuel.fuelCardRecharge.response;

import com.android.mjoil.base.ApiResponse;

import java.util.List;

public class RechargeInfoResponse extends ApiResponse {

    /**
     * The numeric defaults are ints and read 0 until set.
     */
    private int defaultMoney;
    /**
     * Stored as a plain int, separate from the is_default string that each DiscountOption carries;
     * nothing here ties the two together.
     */
    private int defaultDiscountIndex;
    private String introHtml;
    private String discountDesc;
    /**
     * The option list and the last card are both null until set.
     */
    private List<DiscountOption> discountInfo;
    private LastCard lastCard;

    public int getDefault_discount_index() {
        return defaultDiscountIndex;
    }

    public int getDefault_money() {
        return defaultMoney;
    }

    public String getDiscount_desc() {
        return discountDesc;
    }

    public List<DiscountOption> getDiscount_info() {
        return discountInfo;
    }

    public String getIntro_html() {
        return introHtml;
    }

    public LastCard getLast_card() {
        return lastCard;
    }

    public void setDefault_discount_index(int defaultDiscountIndex) {
        this.defaultDiscountIndex = defaultDiscountIndex;
    }

    public void setDefault_money(int defaultMoney) {
        this.defaultMoney = defaultMoney;
    }

    public void setDiscount_desc(String discountDesc) {
        this.discountDesc = discountDesc;
    }

    public void setDiscount_info(List<DiscountOption> discountInfo) {
        this.discountInfo = discountInfo;
    }

    public void setIntro_html(String introHtml) {
        this.introHtml = introHtml;
    }

    public void setLast_card(LastCard lastCard) {
        this.lastCard = lastCard;
    }

    /**
     * One discount choice. Every field, including discount and monthnum, is a String, so any
     * numeric use needs parsing by the caller.
     */
    public static class DiscountOption {
        private String discount;
        private String id;
        private String isDefault;
        private String monthnum;

        public String getDiscount() {
            return discount;
        }

        public String getId() {
            return id;
        }

        public String getIs_default() {
            return isDefault;
        }

        public String getMonthnum() {
            return monthnum;
        }

        public void setDiscount(String discount) {
            this.discount = discount;
        }

        public void setId(String id) {
            this.id = id;
        }

        public void setIs_default(String isDefault) {
            this.isDefault = isDefault;
        }

        public void setMonthnum(String monthnum) {
            this.monthnum = monthnum;
        }
    }

    /**
     * Holds the same card fields as BindListResponse.BoundCard except the default flag, all as
     * strings.
     */
    public static class LastCard {
        private String cardno;
        private String id;
        private String name;
        private String type;
        private String phone;


        public String getCardno() {
            return cardno;
        }

        public String getId() {
            return id;
        }

        public String getName() {
            return name;
        }

        public String getPhone() {
            return phone;
        }

        public String getType() {
            return type;
        }

        public void setCardno(String cardno) {
            this.cardno = cardno;
        }

        public void setId(String id) {
            this.id = id;
        }

        public void setName(String name) {
            this.name = name;
        }

        public void setPhone(String phone) {
            this.phone = phone;
        }

        public void setType(String type) {
            this.type = type;
        }
    }
}
