/*
 * Holds one bank card record as an ApiResponse subtype that adds a single BankCardDetail.
 * BankCardDetail stores only strings, each with a getter and setter, and no method here validates,
 * converts or formats them. Each value is therefore exactly what was last set, and null when
 * nothing set it. The accessors use underscore names while the fields use camel case, so
 * bean-style property mapping sees names such as user_bank and bank_name, not the field names.
 */
package com.android.mjoil.function.my.wallet;

import com.android.mjoil.base.ApiResponse;

/**
 * Description:银行卡信息
 */
public class BankCardInfo extends ApiResponse {

    /**
     * Null until setUser_bank is called, so callers must check it before reading any nested field.
     */
    private BankCardDetail userBank;

    public BankCardDetail getUser_bank() {
        return userBank;
    }

    public void setUser_bank(BankCardDetail user_bank) {
        this.userBank = user_bank;
    }

    /**
     * Every field is a String, identifiers and the delete flag included, so any numeric or boolean
     * meaning has to be parsed by the caller.
     */
    public static class BankCardDetail {
        private String id;
        private String userId;
        private String bankId;
        private String bankName;
        private String realName;
        /**
         * Stored and returned as given; nothing in this class masks or shortens it.
         */
        private String idNo;
        private String bankcard;
        /**
         * The four region levels are independent strings, and nothing here requires a lower level
         * to be set only when the higher ones are.
         */
        private String regionLv1;
        private String regionLv2;
        private String regionLv3;
        private String regionLv4;
        private String bankzone;
        private String phone;
        /**
         * A string flag, not a boolean, and its accepted values are never checked here.
         */
        private String isDelete;

        public String getId() {
            return id;
        }

        public void setId(String id) {
            this.id = id;
        }

        public String getUser_id() {
            return userId;
        }

        public void setUser_id(String user_id) {
            this.userId = user_id;
        }

        public String getBank_id() {
            return bankId;
        }

        public void setBank_id(String bank_id) {
            this.bankId = bank_id;
        }

        public String getReal_name() {
            return realName;
        }

        public void setReal_name(String real_name) {
            this.realName = real_name;
        }

        public String getId_no() {
            return idNo;
        }

        public void setId_no(String id_no) {
            this.idNo = id_no;
        }

        public String getBankcard() {
            return bankcard;
        }

        public void setBankcard(String bankcard) {
            this.bankcard = bankcard;
        }

        public String getRegion_lv1() {
            return regionLv1;
        }

        public void setRegion_lv1(String region_lv1) {
            this.regionLv1 = region_lv1;
        }

        public String getRegion_lv2() {
            return regionLv2;
        }

        public void setRegion_lv2(String region_lv2) {
            this.regionLv2 = region_lv2;
        }

        public String getRegion_lv3() {
            return regionLv3;
        }

        public void setRegion_lv3(String region_lv3) {
            this.regionLv3 = region_lv3;
        }

        public String getRegion_lv4() {
            return regionLv4;
        }

        public void setRegion_lv4(String region_lv4) {
            this.regionLv4 = region_lv4;
        }

        public String getBankzone() {
            return bankzone;
        }

        public void setBankzone(String bankzone) {
            this.bankzone = bankzone;
        }

        public String getPhone() {
            return phone;
        }

        public void setPhone(String phone) {
            this.phone = phone;
        }

        public String getIs_delete() {
            return isDelete;
        }

        public void setIs_delete(String is_delete) {
            this.isDelete = is_delete;
        }

        public String getBank_name() {
            return bankName;
        }

        public void setBank_name(String bankName) {
            this.bankName = bankName;
        }
    }
}
