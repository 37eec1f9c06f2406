package com.android.mjoil.function.login.presenter;

import com.android.mjoil.base.Callbacks;

public interface CodeIndexContract {
    /**
     * result holds the CodeIndexResponse on success and the error text otherwise.
     */
    public interface CodeIndexCallback extends Callbacks.CompleteCallback {
        void getCodeComplete(boolean success,Object result);
    }
}
