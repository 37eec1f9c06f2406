/*
 * Gathers one user's account data as an ApiResponse subtype. It holds a UserArrInfo with balance
 * strings, a bank account and a bank count, a UbaoInfo with Ubao amounts, and a bound-card count.
 * The nested types only hold values: getters return stored references and setters replace them.
 * Balances are kept exactly as received and are never decoded, converted or totalled here, and
 * nothing keeps bankCount consistent with whether userBank is set.
 */
package com.android.mjoil.function.my.wallet;

import com.android.mjoil.base.ApiResponse;

public class UserAccountInfo extends ApiResponse {

    /**
     * Each of the three top-level parts stays null until its own setter runs.
     */
    private UserArrInfo userArr;

    private UbaoInfo userUbaoArr;

    /**
     * A count carried as a String, unlike the int bankCount, so it must be parsed before it is
     * compared.
     */
    private String oilBindNum;

    public UserArrInfo getUser_arr() {
        return userArr;
    }

    public void setUser_arr(UserArrInfo userArr) {
        this.userArr = userArr;
    }

    public UbaoInfo getUser_ubao_arr() {
        return userUbaoArr;
    }

    public void setUser_ubao_arr(UbaoInfo user_ubao_arr) {
        this.userUbaoArr = user_ubao_arr;
    }

    public String getOil_bind_num() {
        return oilBindNum;
    }

    public void setOil_bind_num(String oil_bind_num) {
        this.oilBindNum = oil_bind_num;
    }

    public static class UserArrInfo {
        /**
         * Kept as opaque strings; this class does no decoding or formatting of either value.
         */
        private String moneyEncrypt;
        private String lockMoneyEncrypt;

        private BankAccount userBank;
        /**
         * A primitive int, so it reads 0 when unset even if userBank holds an account.
         */
        private int bankCount;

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

        public BankAccount getUser_bank() {
            return userBank;
        }

        public void setUser_bank(BankAccount user_bank) {
            this.userBank = user_bank;
        }

        public int getBank_count() {
            return bankCount;
        }

        public void setBank_count(int bank_count) {
            this.bankCount = bank_count;
        }

        /**
         * Has the same fields as BankCardInfo.BankCardDetail minus the four region levels, but it
         * is a separate type, so values move between the two only by copying.
         */
        public static class BankAccount {
            private String id;
            private String userId;
            private String bankId;
            private String realName;
            private String idNo;
            private String bankcard;
            private String bankzone;
            private String phone;
            private String bankName;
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

            public String getBank_name() {
                return bankName;
            }

            public void setBank_name(String bankName) {
                this.bankName = bankName;
            }

            public String getIs_delete() {
                return isDelete;
            }

            public void setIs_delete(String is_delete) {
                this.isDelete = is_delete;
            }
        }
    }

    /**
     * ubao, totalUbao and lockUbao are independent strings, and no relationship among them is
     * computed or enforced here.
     */
    public static class UbaoInfo {
        private String id;
        private String ubao;
        private String totalUbao;
        private String lockUbao;

        public String getId() {
            return id;
        }

        public void setId(String id) {
            this.id = id;
        }

        public String getUbao() {
            return ubao;
        }

        public void setUbao(String ubao) {
            this.ubao = ubao;
        }

        public String getTotal_ubao() {
            return totalUbao;
        }

        public void setTotal_ubao(String total_ubao) {
            this.totalUbao = total_ubao;
        }

        public String getLock_ubao() {
            return lockUbao;
        }

        public void setLock_ubao(String lock_ubao) {
            this.lockUbao = lock_ubao;
        }
    }
}
