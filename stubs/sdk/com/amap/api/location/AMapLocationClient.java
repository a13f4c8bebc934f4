// Stand-in for AMap location's client (com.amap.api.location.AMapLocationClient): while started it
// reports the last known position of Android's location providers, then each update they send;
// without a permission or an enabled provider it reports an error location.
package com.amap.api.location;

import android.content.Context;
import android.location.Location;
import android.location.LocationListener;
import android.location.LocationManager;
import android.os.Bundle;
import android.os.Looper;

public class AMapLocationClient {

    private static final String[] PROVIDERS = {LocationManager.GPS_PROVIDER, LocationManager.NETWORK_PROVIDER};

    private final LocationManager mLocationManager;
    private AMapLocationListener mListener;

    private final LocationListener mUpdates = new LocationListener() {
        @Override
        public void onLocationChanged(Location location) {
            report(new AMapLocation(location));
        }

        @Override
        public void onStatusChanged(String provider, int status, Bundle extras) {
        }

        @Override
        public void onProviderEnabled(String provider) {
        }

        @Override
        public void onProviderDisabled(String provider) {
        }
    };

    public AMapLocationClient(Context context) {
        mLocationManager = (LocationManager) context.getApplicationContext().getSystemService(Context.LOCATION_SERVICE);
    }

    public void setLocationListener(AMapLocationListener listener) {
        mListener = listener;
    }

    public void startLocation() {
        try {
            Location last = null;
            boolean listening = false;
            for (String provider : PROVIDERS) {
                if (mLocationManager.isProviderEnabled(provider)) {
                    mLocationManager.requestLocationUpdates(provider, 2000, 0, mUpdates, Looper.getMainLooper());
                    listening = true;
                    Location known = mLocationManager.getLastKnownLocation(provider);
                    if (known != null && (last == null || known.getTime() > last.getTime())) {
                        last = known;
                    }
                }
            }
            if (last != null) {
                report(new AMapLocation(last));
            } else if (!listening) {
                report(new AMapLocation(AMapLocation.ERROR_CODE_FAILURE_LOCATION));
            }
        } catch (SecurityException e) {
            // A missing location permission reports the same failure code as having no provider.
            // AMap's client reports a separate permission error code.
            report(new AMapLocation(AMapLocation.ERROR_CODE_FAILURE_LOCATION));
        }
    }

    public void stopLocation() {
        mLocationManager.removeUpdates(mUpdates);
    }

    public void onDestroy() {
        stopLocation();
        mListener = null;
    }

    private void report(AMapLocation location) {
        if (mListener != null) {
            mListener.onLocationChanged(location);
        }
    }
}
