/*
 * Names the view type that ParkingPresenter casts to; it adds nothing to
 * Callbacks.CompleteCallback.
 */
package com.android.mjoil.function.map.presenter;

import com.android.mjoil.base.Callbacks;

public interface ParkingContract extends Callbacks {

    interface View extends Callbacks.CompleteCallback{
    }
}
