/*
 * Callback for code requests; GetCodePresenter passes null on success and an error text otherwise.
 */
package com.android.mjoil.function.login.presenter;

import com.android.mjoil.base.Callbacks;

public interface GetCodeContract {
    public interface GetCodeCallback extends Callbacks.CompleteCallback {
        void getCodeComplete(boolean success,Object object);
    }
}
