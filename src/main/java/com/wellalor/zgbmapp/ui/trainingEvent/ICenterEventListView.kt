/*
 * Defines the single callback through which a view receives a possibly null center event list
 * response.
 */
package com.wellalor.zgbmapp.ui.trainingEvent

import com.wellalor.zgbmapp.ui.trainingEvent.entity.GetCenterEventListResponse
import com.zendatro.netlib.baseUI.BaseView

interface ICenterEventListView : BaseView {
    fun onGetCenterEventList(model: GetCenterEventListResponse?)
}
