/*
 * Defines the single callback through which the ECR list receives a possibly null page response.
 */
package com.wellalor.zgbmapp.ui.trainingEvent

import com.wellalor.zgbmapp.ui.trainingEvent.entity.GetEcrEventListResponse
import com.zendatro.netlib.baseUI.BaseView

interface IEcrEventListView: BaseView {
    fun onGetEcrEventList(model: GetEcrEventListResponse?)
}
