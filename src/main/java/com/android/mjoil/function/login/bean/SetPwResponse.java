/*
 * Server reply to the password-setting request; adds no fields to ApiResponse.
 */
package com.android.mjoil.function.login.bean;

import com.android.mjoil.base.ApiResponse;

public class SetPwResponse extends ApiResponse {

}
