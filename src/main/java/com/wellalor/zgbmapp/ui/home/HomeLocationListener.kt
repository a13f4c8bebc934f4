/*
 * Singleton location callback that stores each non-null fix in HomeActivity's shared
 * mCurrentLocation and mCurrentAddress fields and logs them.
 */
package com.wellalor.zgbmapp.ui.home

import android.util.Log

import com.amap.api.location.AMapLocation
import com.amap.api.location.AMapLocationListener
import com.amap.api.maps2d.model.LatLng

internal object HomeLocationListener : AMapLocationListener {
    override fun onLocationChanged(amapLocation: AMapLocation?) {

        // A null fix is ignored, so the previous location and address stay in place.
        amapLocation?.let {
            HomeActivity.mCurrentLocation = LatLng(it.latitude, it.longitude)
            HomeActivity.mCurrentAddress = it.address
            Log.d(
                HomeActivity.TAG, "获取定位信息---" + HomeActivity.mCurrentLocation +
                        "-----地址-----" + HomeActivity.mCurrentAddress
            )
        }

    }
}
