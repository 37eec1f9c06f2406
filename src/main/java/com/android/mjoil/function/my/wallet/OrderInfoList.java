/*
 * Carries a list of order records as an ApiResponse subtype, and each record may embed the detail
 * of its bound card. OrderDetail holds amounts, status flags and times as strings plus one nested
 * BindDetail, which repeats card fields with its own id, owner, flags and times. No method
 * computes, validates or cross-checks any value, so an order's bindId and the id inside its
 * BindDetail are stored separately and may disagree. Every getter returns the stored reference and
 * every setter replaces it, so the list and nested objects are shared with callers.
 */
package com.android.mjoil.function.my.wallet;

import com.android.mjoil.base.ApiResponse;
import java.util.List;

public class OrderInfoList extends ApiResponse {

    /**
     * Null until setOrder_info runs; callers should handle both a null list and an empty one.
     */
    private List<OrderDetail> orderInfo;

    public List<OrderDetail> getOrder_info() {
        return orderInfo;
    }

    public void setOrder_info(List<OrderDetail> order_info) {
        this.orderInfo = order_info;
    }

    /**
     * One order row in which money values, counts, references and status flags are all strings;
     * the only non-string member is the nested BindDetail.
     */
    public static class OrderDetail {
        private String id;
        private String uid;
        private String orderSn;
        /**
         * A caller summing totalMoney across the list must parse each entry and decide how to
         * treat null or blank values.
         */
        private String originMoney;
        private String monthNum;
        private String monthPreMoney;
        private String totalMoney;
        private String bindId;
        private String oilDiscountId;
        private String type;
        /**
         * payStatus, isDelete and isComplete are independent string flags, and nothing here keeps
         * them consistent with one another.
         */
        private String payStatus;
        private String createTime;
        private String isDelete;
        private String isComplete;
        private String updateTime;

        /**
         * Null unless setBind_detail was called, whether or not bindId is set.
         */
        private BindDetail bindDetail;

        public String getId() {
            return id;
        }

        public void setId(String id) {
            this.id = id;
        }

        public String getUid() {
            return uid;
        }

        public void setUid(String uid) {
            this.uid = uid;
        }

        public String getOrder_sn() {
            return orderSn;
        }

        public void setOrder_sn(String order_sn) {
            this.orderSn = order_sn;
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

        public String getMonth_pre_money() {
            return monthPreMoney;
        }

        public void setMonth_pre_money(String month_pre_money) {
            this.monthPreMoney = month_pre_money;
        }

        public String getTotal_money() {
            return totalMoney;
        }

        public void setTotal_money(String total_money) {
            this.totalMoney = total_money;
        }

        public String getBind_id() {
            return bindId;
        }

        public void setBind_id(String bind_id) {
            this.bindId = bind_id;
        }

        public String getOil_discount_id() {
            return oilDiscountId;
        }

        public void setOil_discount_id(String oil_discount_id) {
            this.oilDiscountId = oil_discount_id;
        }

        public String getType() {
            return type;
        }

        public void setType(String type) {
            this.type = type;
        }

        public String getPay_status() {
            return payStatus;
        }

        public void setPay_status(String pay_status) {
            this.payStatus = pay_status;
        }

        public String getCreate_time() {
            return createTime;
        }

        public void setCreate_time(String create_time) {
            this.createTime = create_time;
        }

        public String getIs_delete() {
            return isDelete;
        }

        public void setIs_delete(String is_delete) {
            this.isDelete = is_delete;
        }

        public String getIs_complete() {
            return isComplete;
        }

        public void setIs_complete(String is_complete) {
            this.isComplete = is_complete;
        }

        public String getUpdate_time() {
            return updateTime;
        }

        public void setUpdate_time(String update_time) {
            this.updateTime = update_time;
        }

        public BindDetail getBind_detail() {
            return bindDetail;
        }

        public void setBind_detail(BindDetail bind_detail) {
            this.bindDetail = bind_detail;
        }

        /**
         * Referred to elsewhere as OrderDetail.BindDetail. It is a different type from
         * CardBindInfo.CardInfo and OilOrderInfo.BindInfo even where their fields overlap, so
         * values must be copied field by field to move between them.
         */
        public static class BindDetail {
            private String id;
            private String uid;
            private String name;
            private String type;
            private String cardno;
            private String phone;
            private String isDefault;
            private String isDelete;
            /**
             * Creation and update times are raw strings, so comparing them relies on their text
             * format.
             */
            private String createTime;
            private String updateTime;

            public String getId() {
                return id;
            }

            public void setId(String id) {
                this.id = id;
            }

            public String getUid() {
                return uid;
            }

            public void setUid(String uid) {
                this.uid = uid;
            }

            public String getName() {
                return name;
            }

            public void setName(String name) {
                this.name = name;
            }

            public String getType() {
                return type;
            }

            public void setType(String type) {
                this.type = type;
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

            public String getIs_default() {
                return isDefault;
            }

            public void setIs_default(String is_default) {
                this.isDefault = is_default;
            }

            public String getIs_delete() {
                return isDelete;
            }

            public void setIs_delete(String is_delete) {
                this.isDelete = is_delete;
            }

            public String getCreate_time() {
                return createTime;
            }

            public void setCreate_time(String create_time) {
                this.createTime = create_time;
            }

            public String getUpdate_time() {
                return updateTime;
            }

            public void setUpdate_time(String update_time) {
                this.updateTime = update_time;
            }
        }
    }
}
