// Stand-in for AMap location (com.amap.api.location): the served SDK (location 4.7.2) reaches its
// own servers and never answers under Robolectric. This one hands on to Android's LocationManager.
// AMapLocation is a position with an error code (0 = located) and an address ("" here: no geocoder).
package com.amap.api.location;

import android.location.Location;

public class AMapLocation extends Location {

    public static final int LOCATION_SUCCESS = 0;
    public static final int ERROR_CODE_FAILURE_LOCATION = 1;

    private final int errorCode;

    AMapLocation(Location location) {
        super(location);
        errorCode = LOCATION_SUCCESS;
    }

    AMapLocation(int errorCode) {
        super("amap");
        this.errorCode = errorCode;
    }

    public int getErrorCode() {
        return errorCode;
    }

    public String getAddress() {
        return "";
    }
}
