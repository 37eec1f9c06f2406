/*
 * Declares the view callback that WithdrawPresenter delivers money info through.
 */
package com.android.mjoil.function.my.profile;

import com.android.mjoil.base.Callbacks;

public interface WithdrawContract extends Callbacks {
  interface ViewCallback extends CompleteCallback {

  }
}
