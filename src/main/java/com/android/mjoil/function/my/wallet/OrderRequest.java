/*
 * A separate ApiResponse subtype with an empty body.
 */
package com.android.mjoil.function.my.wallet;

import com.android.mjoil.base.ApiResponse;

public class OrderRequest extends ApiResponse {

}
