/*
 * Response carrying the single order id that the order confirmation screen appends to the checkout
 * URL.
 */
package com.android.mjoil.function.refuel.fuelCardRecharge.response;

import com.android.mjoil.base.ApiResponse;

public class OrderResponse extends ApiResponse {
    /**
     * Read through getOrder_id; it stays 0 if never set.
     */
    private int orderId;

    public int getOrder_id() {
        return orderId;
    }

    public void setOrder_id(int orderId) {
        this.orderId = orderId;
    }
}
