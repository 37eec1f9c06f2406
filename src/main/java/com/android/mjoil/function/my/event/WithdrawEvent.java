/*
 * Event carrying whether a withdrawal succeeded. WithdrawSubmitActivity posts it with true on
 * EventBus.
 */
package com.android.mjoil.function.my.event;

import com.android.mjoil.base.Taggable;

public class WithdrawEvent extends Taggable {

    private boolean success;

    public WithdrawEvent(boolean success) {
        this.success = success;
    }

    public boolean isSuccess() {
        return success;
    }
}
