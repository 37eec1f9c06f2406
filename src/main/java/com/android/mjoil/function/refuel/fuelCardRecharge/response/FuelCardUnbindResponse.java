/*
 * Adds nothing to ApiResponse; only its distinct type separates it from the other response
 * classes.
 */
package com.android.mjoil.function.refuel.fuelCardRecharge.response;

import com.android.mjoil.base.ApiResponse;

public class FuelCardUnbindResponse extends ApiResponse {
}
