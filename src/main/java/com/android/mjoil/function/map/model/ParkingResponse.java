/*
 * Adds nothing to ApiResponse; ParkingPresenter relies on the inherited isSuccess() and
 * getShow_err().
 */
package com.android.mjoil.function.map.model;

import com.android.mjoil.base.ApiResponse;

public class ParkingResponse extends ApiResponse {
}
