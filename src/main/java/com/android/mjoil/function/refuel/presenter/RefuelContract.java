/*
 * Declares the refuel screen's view contract as the shared complete callback, adding nothing more.
 */
package com.android.mjoil.function.refuel.presenter;

import com.android.mjoil.base.Callbacks;

/**
 * 加油模块view协议
 */

public interface RefuelContract extends Callbacks {
    interface RefuelView extends Callbacks.CompleteCallback {

    }
}
