/*
 * Server reply to the code-index request; adds no fields to ApiResponse.
 */
package com.android.mjoil.function.login.bean;

import com.android.mjoil.base.ApiResponse;

public class CodeIndexResponse extends ApiResponse {

}
