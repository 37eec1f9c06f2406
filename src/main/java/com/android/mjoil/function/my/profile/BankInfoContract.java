/*
 * Adds a separate bankInfocomplete callback so bank-info results stay apart from complete.
 */
package com.android.mjoil.function.my.profile;

import com.android.mjoil.base.Callbacks;

public interface BankInfoContract extends Callbacks {
  interface ViewCallback extends CompleteCallback {
    void bankInfocomplete(boolean isOk, Object object);
  }
}
