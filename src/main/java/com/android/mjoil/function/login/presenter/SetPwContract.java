/*
 * Callback contract for password-setting results; adds no methods to Callbacks.CompleteCallback.
 */
package com.android.mjoil.function.login.presenter;

import com.android.mjoil.base.Callbacks;

public interface SetPwContract {
    public interface SetPwCallback extends Callbacks.CompleteCallback {

    }
}
