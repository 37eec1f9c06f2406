/*
 * Adds onGetCodeComplete so code-request results stay separate from the general complete callback.
 */
package com.android.mjoil.function.my.profile;

import com.android.mjoil.base.Callbacks;

public interface GetCodeContract extends Callbacks {
  interface ViewCallback extends CompleteCallback {
    void onGetCodeComplete(boolean isSuccess, Object object);
  }
}
