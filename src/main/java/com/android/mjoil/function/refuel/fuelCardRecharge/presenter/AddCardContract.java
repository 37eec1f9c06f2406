/*
 * Declares the view callback AddCardPresenter reports to; it adds nothing beyond CompleteCallback.
 */
package com.android.mjoil.function.refuel.fuelCardRecharge.presenter;

import com.android.mjoil.base.Callbacks;

public interface AddCardContract extends Callbacks {
    interface AddCardView extends Callbacks.CompleteCallback {

    }
}
