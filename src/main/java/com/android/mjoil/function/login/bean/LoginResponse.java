/*
 * Login reply carrying id and cryptUser on top of ApiResponse; after a successful login,
 * LoginPresenter saves getCrypt_user() to UserPrefs.
 */
package com.android.mjoil.function.login.bean;

import com.android.mjoil.base.ApiResponse;

public class LoginResponse extends ApiResponse {

    private String id;

    private String cryptUser;

    public String getCrypt_user() {
        return cryptUser;
    }

    public String getId() {
        return id;
    }

    public void setCrypt_user(String cryptUser) {
        this.cryptUser = cryptUser;
    }

    public void setId(String id) {
        this.id = id;
    }
}
