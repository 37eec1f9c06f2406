/*
 * Adds submitComplete so submit results reach the view apart from complete.
 */
package com.android.mjoil.function.my.profile;

import com.android.mjoil.base.Callbacks;

public interface SubmitContract extends Callbacks {
  interface ViewCallback extends CompleteCallback {
    void submitComplete(boolean isSuccess, Object object);
  }
}
