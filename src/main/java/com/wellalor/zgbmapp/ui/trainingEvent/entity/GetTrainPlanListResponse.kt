package com.wellalor.zgbmapp.ui.trainingEvent.entity

import java.util.ArrayList

/**
 * 培训通知site
 */

class GetTrainPlanListResponse(
    var code: String,
    var msg: String,
    var data: ArrayList<TrainingPlanListItemData>
)
