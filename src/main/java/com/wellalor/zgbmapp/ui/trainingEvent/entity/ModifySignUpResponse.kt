package com.wellalor.zgbmapp.ui.trainingEvent.entity

/**
 * 培训通知site
 */

class ModifySignUpResponse(
    var code: String,
    var msg: String
)
