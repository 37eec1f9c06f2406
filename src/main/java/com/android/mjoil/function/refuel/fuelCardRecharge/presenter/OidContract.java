/*
 * Declares the view OidPresenter reports to; it adds nothing to CompleteCallback.
 */
package com.android.mjoil.function.refuel.fuelCardRecharge.presenter;

import com.android.mjoil.base.Callbacks;

public interface OidContract extends Callbacks {
    interface OidView extends CompleteCallback {
    }
}
