/*
 * Plain holder for one recharge record: account time and period as strings and the recharge value
 * as an int, each with a getter and a setter and no checks.
 */
package com.android.mjoil.function.refuel.fuelCardRecharge.bean;

public class RechargeRecord {
    private String accountTime;
    private String periods;
    private int rechargeValue;

    public String getAccountTime() {
        return accountTime;
    }

    public String getPeriods() {
        return periods;
    }

    public int getRechargeValue() {
        return rechargeValue;
    }

    public void setAccountTime(String accountTime) {
        this.accountTime = accountTime;
    }

    public void setPeriods(String periods) {
        this.periods = periods;
    }

    public void setRechargeValue(int rechargeValue) {
        this.rechargeValue = rechargeValue;
    }
}
