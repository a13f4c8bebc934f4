package com.wellalor.zgbmapp.ui.trainingEvent.entity

/**
 * 培训通知site
 */

class TrainingPlanDetailData(var url: String, var fileName: String)
