package com.wellalor.zgbmapp.ui.trainingEvent.entity

/**
 * 培训通知site
 */

class SignUpRequest(
    var code: String,
    var company: String,
    var conferenceId: String?,
    var email: String?,
    var endTime: String?,
    var id: String?,
    var ifLodge: String,
    var name: String,
    var startTime: String,
    var sex: String,
    var post: String,
    var tel: String
)
