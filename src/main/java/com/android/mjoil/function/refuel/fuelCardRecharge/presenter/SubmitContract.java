/*
 * Declares the view SubmitPresenter reports to; it adds nothing to CompleteCallback.
 */
package com.android.mjoil.function.refuel.fuelCardRecharge.presenter;

import com.android.mjoil.base.Callbacks;

public interface SubmitContract extends Callbacks {
    interface SubmitView extends CompleteCallback {

    }
}
