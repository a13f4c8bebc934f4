/*
 * Callback contract through which a presenter hands a nullable AddMiniStationResponse to its view.
 */
package com.wellalor.zgbmapp.ui.valueAddedService

import com.wellalor.zgbmapp.ui.valueAddedService.entity.AddMiniStationResponse
import com.zendatro.netlib.baseUI.BaseView

interface IOpenServiceView : BaseView {
    fun onAddMiniStationResponse(model: AddMiniStationResponse?)
}
