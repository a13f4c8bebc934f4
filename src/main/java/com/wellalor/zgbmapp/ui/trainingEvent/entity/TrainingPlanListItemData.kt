package com.wellalor.zgbmapp.ui.trainingEvent.entity

/**
 * 培训通知site
 */

class TrainingPlanListItemData(var branchCode: String,
                               var branchName: String
)
