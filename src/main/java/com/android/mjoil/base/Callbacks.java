package com.android.mjoil.base;

/**
 * Base of the presenter contracts.
 */
public interface Callbacks {

    /**
     * The presenter's result: on success the response bean, on failure the message String.
     */
    interface CompleteCallback {
        void complete(boolean isSuccess, Object result);
    }
}
