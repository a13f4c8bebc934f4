package com.wellalor.zgbmapp.ui.home.entity

/**
 * 是否绑定手机号：data 1-已绑定 0-未绑定
 */
class IsBindMobilePhoneResponse(
    var code: String,
    var msg: String,
    var data: Int?
)
