/*
 * Carries one reset flag; LoginForgetPwActivity finishes when it receives true.
 */
package com.android.mjoil.function.login.event;

import com.android.mjoil.base.Taggable;

public class ResetPswEvent extends Taggable {

    private boolean reset;

    public ResetPswEvent(boolean reset) {
        this.reset = reset;
    }

    public boolean isReset() {
        return reset;
    }
}
