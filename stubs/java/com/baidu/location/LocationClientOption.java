// Stand-in for the Baidu location SDK (com.baidu.location, not served by any registry; the real one
// needs native libraries): request options. Only openGps changes what LocationClient does; the
// coordinate type and mode are kept as given (no datum conversion is made).
package com.baidu.location;

public class LocationClientOption {

    public enum LocationMode {
        Hight_Accuracy
    }

    LocationMode locationMode;
    String coorType;
    boolean openGps;

    public void setLocationMode(LocationMode mode) {
        this.locationMode = mode;
    }

    public void setCoorType(String coorType) {
        this.coorType = coorType;
    }

    public void setOpenGps(boolean openGps) {
        this.openGps = openGps;
    }
}
