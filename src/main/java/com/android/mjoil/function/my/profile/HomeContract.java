/*
 * Declares the view callback shared by HomeDataPresenter and HomeStatsPresenter.
 */
package com.android.mjoil.function.my.profile;

import com.android.mjoil.base.Callbacks;

public interface HomeContract extends Callbacks {
  interface ViewCallback extends CompleteCallback {

  }
}
