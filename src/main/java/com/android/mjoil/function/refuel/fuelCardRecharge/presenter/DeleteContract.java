/*
 * Declares the view DeletePresenter reports to, with a separate completion callback for each of
 * its three requests.
 */
package com.android.mjoil.function.refuel.fuelCardRecharge.presenter;

import com.android.mjoil.base.Callbacks;

public interface DeleteContract extends Callbacks {
    interface DeleteView extends CompleteCallback {
        void delComplete(boolean success, Object data);

        void setDefaultComplete(boolean success, Object data);
    }
}
