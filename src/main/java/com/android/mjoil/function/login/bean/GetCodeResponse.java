/*
 * Server reply to the code request; adds no fields to ApiResponse.
 */
package com.android.mjoil.function.login.bean;

import com.android.mjoil.base.ApiResponse;

public class GetCodeResponse extends ApiResponse {

}
