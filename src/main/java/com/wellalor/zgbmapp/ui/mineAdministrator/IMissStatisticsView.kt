/*
 * View callback receiving the missing-number statistics response, which may be null.
 */
package com.wellalor.zgbmapp.ui.mineAdministrator

import com.wellalor.zgbmapp.ui.mineAdministrator.entity.GetMissStatisticsResponse
import com.zendatro.netlib.baseUI.BaseView

interface IMissStatisticsView :BaseView{
    fun onGetLackOfStatResult(model:GetMissStatisticsResponse?)
}
