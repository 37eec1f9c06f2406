/*
 * Declares the view callback that ProfileDataPresenter reports loaded order data through.
 */
package com.android.mjoil.function.my.profile;

import com.android.mjoil.base.Callbacks;

public interface BankCardListContract extends Callbacks {
  interface ViewCallback extends CompleteCallback {

  }
}
