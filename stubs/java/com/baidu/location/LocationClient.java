// Stand-in for the Baidu location SDK (com.baidu.location, not served by any registry; the real one
// needs native libraries): each start() reports, on the main thread after it returns, the
// platform's last known location (GPS provider first when the option opens GPS, then the network
// provider) to the registered listeners. With none known, or without the location permission, it
// reports a BDLocation at 0/0 (no fix). Coordinates are passed on as the platform gives them.
// stop() drops the reports not yet delivered; unRegisterLocationListener removes a listener.
package com.baidu.location;

import android.content.Context;
import android.location.Location;
import android.location.LocationManager;
import android.os.Handler;
import android.os.Looper;

import java.util.ArrayList;
import java.util.List;

public class LocationClient {
    private final Context context;
    private final Handler handler = new Handler(Looper.getMainLooper());
    private final List<BDLocationListener> listeners = new ArrayList<>();
    private LocationClientOption option = new LocationClientOption();

    public LocationClient(Context context) {
        this.context = context;
    }

    public void registerLocationListener(BDLocationListener listener) {
        listeners.add(listener);
    }

    public void unRegisterLocationListener(BDLocationListener listener) {
        listeners.remove(listener);
    }

    public void setLocOption(LocationClientOption option) {
        this.option = option;
    }

    public void start() {
        handler.post(new Runnable() {
            @Override
            public void run() {
                BDLocation result = new BDLocation();
                Location location = lastKnownLocation();
                if (location != null) {
                    result.setLatitude(location.getLatitude());
                    result.setLongitude(location.getLongitude());
                }
                for (BDLocationListener listener : new ArrayList<>(listeners)) {
                    listener.onReceiveLocation(result);
                }
            }
        });
    }

    public void stop() {
        handler.removeCallbacksAndMessages(null);
    }

    private Location lastKnownLocation() {
        LocationManager manager = (LocationManager) context.getSystemService(Context.LOCATION_SERVICE);
        try {
            Location location = null;
            if (option.openGps) {
                location = manager.getLastKnownLocation(LocationManager.GPS_PROVIDER);
            }
            if (location == null) {
                location = manager.getLastKnownLocation(LocationManager.NETWORK_PROVIDER);
            }
            return location;
        } catch (SecurityException e) {
            // No location permission: no fix.
            return null;
        }
    }
}
