/*
 * Wraps a list of CarryItem records in an ApiResponse subtype. The list and each item only hold
 * values, so money, fee and status stay as the strings received.
 */
package com.android.mjoil.function.my.wallet;

import com.android.mjoil.base.ApiResponse;
import java.util.List;

/**
 * Description:提现记录
 */
public class CarryRecordList extends ApiResponse {

    /**
     * getCarry_list returns this same reference, so changes made through the returned list also
     * show here; null until set.
     */
    private List<CarryItem> carryList;

    public List<CarryItem> getCarry_list() {
        return carryList;
    }

    public void setCarry_list(List<CarryItem> carry_list) {
        this.carryList = carry_list;
    }

    public static class CarryItem {
        private String id;
        /**
         * money and fee are separate strings, and no net amount is computed from them here.
         */
        private String money;
        private String fee;
        private String status;
        private String createTime;

        public String getId() {
            return id;
        }

        public void setId(String id) {
            this.id = id;
        }

        public String getMoney() {
            return money;
        }

        public void setMoney(String money) {
            this.money = money;
        }

        public String getFee() {
            return fee;
        }

        public void setFee(String fee) {
            this.fee = fee;
        }

        public String getStatus() {
            return status;
        }

        public void setStatus(String status) {
            this.status = status;
        }

        public String getCreate_time() {
            return createTime;
        }

        public void setCreate_time(String create_time) {
            this.createTime = create_time;
        }
    }
}
