/*
 * Turns Baidu location callbacks into pass/fail calls on one LocationResultListener, sending null
 * as the location on failure.
 */
package com.android.mjoil.function.map.location;

import com.baidu.location.BDLocation;
import com.baidu.location.BDLocationListener;

public class LocationResultNotifier implements
        BDLocationListener {

    private LocationResultListener resultListener;

    @Override
    public void onConnectHotSpotMessage(String message, int state) {
        if (resultListener != null) {
            resultListener.locationResult(false, null);
        }
    }

    @Override
    public void onReceiveLocation(BDLocation location) {
        // Succeeds only when latitude and longitude are both above zero; a zero or negative value
        // counts as a failed fix.
        if (location != null && location.getLatitude() > 0 && location.getLongitude() > 0) {
            if (resultListener != null) {
                resultListener.locationResult(true, location);
            }
        } else {
            if (resultListener != null) {
                resultListener.locationResult(false, null);
            }
        }
    }

    /**
     * Calls before this is set are dropped.
     */
    public void setLocationResultListener(LocationResultListener listener) {
        this.resultListener = listener;
    }

}
