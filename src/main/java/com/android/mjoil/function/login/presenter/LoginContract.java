/*
 * Callback contract for login results; adds no methods to Callbacks.CompleteCallback.
 */
package com.android.mjoil.function.login.presenter;

import com.android.mjoil.base.Callbacks;

public interface LoginContract {
    public interface LoginCallback extends Callbacks.CompleteCallback {

    }
}
