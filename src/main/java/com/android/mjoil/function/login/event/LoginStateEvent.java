/*
 * Carries login and logout flags on EventBus; LoginActivity posts loginIn true after success and
 * finishes on it.
 */
package com.android.mjoil.function.login.event;

import com.android.mjoil.base.Taggable;

public class LoginStateEvent extends Taggable {

    //登录、退出赋值
    private boolean loginIn;
    private boolean loginOut;

    public LoginStateEvent(boolean loginIn, boolean loginOut) {
        this.loginIn = loginIn;
        this.loginOut = loginOut;
    }

    public boolean isLoginIn() {
        return loginIn;
    }

    public boolean isLoginOut() {
        return loginOut;
    }
}
