package com.wellalor.zgbmapp.ui.trainingEvent.entity

/**
 * 培训通知site
 */

class GetSignUpInfoData(
    var id: String,
    var name: String,
    var post: String,
    var company: String,
    var tel: String,
    var ifLodge: String,
    var conferenceId: String,
    var createUser: String,
    var startTime: String,
    var endTime: String,
    var sex: String,
    var email: String
)
