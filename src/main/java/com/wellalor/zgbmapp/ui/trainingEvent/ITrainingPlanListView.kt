/*
 * Defines callbacks for a training plan view. One receives the possibly null plan list response,
 * and the other receives a possibly null plan detail response.
 */
package com.wellalor.zgbmapp.ui.trainingEvent

import com.wellalor.zgbmapp.ui.trainingEvent.entity.GetTrainPlanDetailResponse
import com.wellalor.zgbmapp.ui.trainingEvent.entity.GetTrainPlanListResponse
import com.zendatro.netlib.baseUI.BaseView

interface ITrainingPlanListView : BaseView {
    fun onGetTrainingPlanList(model: GetTrainPlanListResponse?)
    fun onGetTrainingPlanDetail(model: GetTrainPlanDetailResponse?)
}
