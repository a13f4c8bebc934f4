/*
 * Posts each analytics event ID to the default EventBus as an AnalyEvent, for any registered
 * subscriber to handle.
 */
package com.wellalor.zgbmapp.util

import android.content.Context

import com.wellalor.zgbmapp.ui.home.entity.AnalyEvent

import org.greenrobot.eventbus.EventBus

object AnalyticsUtil {


    fun onCalculate(context: Context, eventId: String) {
        EventBus.getDefault().post(AnalyEvent(eventId))
    }


}
