package com.wellalor.zgbmapp.ui.trainingEvent.entity

/**
 * 培训通知site
 */

class GetTrainPlanDetailRequest(var branchCode: String,
                                var quarter: String)
