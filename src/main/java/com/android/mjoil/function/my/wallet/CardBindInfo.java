/*
 * Carries one card record plus a card money value as an ApiResponse subtype. CardInfo only holds
 * strings; no method converts, validates or links its values, so each field is null until its
 * setter runs. The accessors use underscore names beside camel-case fields, so bean-style mapping
 * sees names such as bind_arr and card_money.
 */
package com.android.mjoil.function.my.wallet;

import com.android.mjoil.base.ApiResponse;

/**
 * Description:加油卡绑定信息
 */
public class CardBindInfo extends ApiResponse {

    /**
     * A single CardInfo object, which stays null until setBind_arr runs.
     */
    private CardInfo bindArr;

    /**
     * Kept as a String, so any arithmetic needs the caller to parse it and handle null or
     * non-numeric text.
     */
    private String cardMoney;

    public CardInfo getBind_arr() {
        return bindArr;
    }

    public void setBind_arr(CardInfo bindArr) {
        this.bindArr = bindArr;
    }

    public String getCard_money() {
        return cardMoney;
    }

    public void setCard_money(String cardMoney) {
        this.cardMoney = cardMoney;
    }

    /**
     * One card record whose flags and timestamps are all raw strings; no date parsing or flag
     * checking happens here.
     */
    public static class CardInfo {
        private String id;
        private String uid;
        private String name;
        private String type;
        private String cardno;
        private String phone;
        /**
         * isDefault, isLoss and isDelete are string flags, and this class never checks their
         * values.
         */
        private String isDefault;
        private String isLoss;
        /**
         * Set independently of isLoss; nothing here ties a reason to a particular isLoss value.
         */
        private String lossReason;
        private String isDelete;
        /**
         * Creation and update times are plain text, so ordering them depends entirely on their
         * string format.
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

        public String getIs_loss() {
            return isLoss;
        }

        public void setIs_loss(String is_loss) {
            this.isLoss = is_loss;
        }

        public String getLoss_reason() {
            return lossReason;
        }

        public void setLoss_reason(String loss_reason) {
            this.lossReason = loss_reason;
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
