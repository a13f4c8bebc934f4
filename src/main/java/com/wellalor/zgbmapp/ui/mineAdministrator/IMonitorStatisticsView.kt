/*
 * View callback receiving the monitoring code statistics response, which may be null.
 */
package com.wellalor.zgbmapp.ui.mineAdministrator

import com.wellalor.zgbmapp.ui.mineAdministrator.entity.GetMonitorStatisticsResponse
import com.zendatro.netlib.baseUI.BaseView

interface IMonitorStatisticsView :BaseView {
    fun onGetMonitoringStatisticsResult(model:GetMonitorStatisticsResponse?)
}
