/*
 * Declares the view callback a bank-card presenter reports completion through.
 */
package com.android.mjoil.function.my.profile;

import com.android.mjoil.base.Callbacks;

public interface BankCardContract extends Callbacks {
  interface ViewCallback extends CompleteCallback {

  }
}
