package com.android.mjoil.function.map.presenter;

import com.android.mjoil.base.Callbacks;

public abstract interface GasStationContract extends Callbacks {

    /**
     * Receives complete(success, payload or message) from GasStationPresenter.
     */
    public interface View extends Callbacks.CompleteCallback {
    }

}
