/*
 * Keeps a single AMap location client per process behind a lazily made singleton. startLocation
 * first tears down any earlier client, so only one client and listener report fixes at a time.
 * destroyLocation stops and releases the client and clears the flag.
 */
package com.wellalor.zgbmapp.util;

import android.content.Context;

import com.amap.api.location.AMapLocationClient;
import com.amap.api.location.AMapLocationListener;

/**
 * The app's one location session (AMap): started once, it reports each fix to the listener
 * until destroyLocation; isLocate tells whether a session is running.
 */
public class LocationGetUtil {

    private static LocationGetUtil instance;

    private final Context mContext;
    private AMapLocationClient mLocationClient;
    private boolean isLocate;

    private LocationGetUtil(Context context) {
        // Only the application context is kept, since the singleton outlives whichever activity
        // first asked for it.
        mContext = context.getApplicationContext();
    }

    public static synchronized LocationGetUtil getInstance(Context context) {
        if (instance == null) {
            instance = new LocationGetUtil(context);
        }
        return instance;
    }

    public boolean isLocate() {
        return isLocate;
    }

    public void startLocation(final AMapLocationListener listener) {
        // Calling startLocation twice replaces the first listener rather than adding a second
        // client.
        destroyLocation();
        mLocationClient = new AMapLocationClient(mContext);
        mLocationClient.setLocationListener(listener);
        mLocationClient.startLocation();
        isLocate = true;
    }

    public void destroyLocation() {
        if (mLocationClient != null) {
            mLocationClient.stopLocation();
            mLocationClient.onDestroy();
            mLocationClient = null;
        }
        // The flag is cleared even when no client existed, so a repeated call only resets
        // isLocate.
        isLocate = false;
    }
}
