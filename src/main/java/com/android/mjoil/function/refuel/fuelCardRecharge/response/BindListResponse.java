/*
 * Response holding the list of bound cards, each a BoundCard made only of string fields.
 */
package com.android.mjoil.function.refuel.fuelCardRecharge.response;

import com.android.mjoil.base.ApiResponse;

import java.util.List;

public class BindListResponse extends ApiResponse {
    /**
     * The accessors use the underscore name bind_list rather than the field name; the list is null
     * until set.
     */
    private List<BoundCard> bindList;

    public List<BoundCard> getBind_list() {
        return bindList;
    }

    public void setBind_list(List<BoundCard> bindList) {
        this.bindList = bindList;
    }

    public static class BoundCard {
        private String cardno;
        private String name;
        private String id;
        /**
         * The default flag and the type are strings, so callers compare text rather than booleans
         * or numbers.
         */
        private String isDefault;
        private String type;
        private String phone;

        public String getCardno() {
            return cardno;
        }

        public String getId() {
            return id;
        }

        /**
         * The accessor uses the underscore name is_default while the field is isDefault.
         */
        public String getIs_default() {
            return isDefault;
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

        public void setIs_default(String isDefault) {
            this.isDefault = isDefault;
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
