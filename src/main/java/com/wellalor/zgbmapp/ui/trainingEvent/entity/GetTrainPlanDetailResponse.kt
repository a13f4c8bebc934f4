package com.wellalor.zgbmapp.ui.trainingEvent.entity

/**
 * 培训通知site
 */

class GetTrainPlanDetailResponse(
    var code: String,
    var msg: String,
    var data: TrainingPlanDetailData
)
