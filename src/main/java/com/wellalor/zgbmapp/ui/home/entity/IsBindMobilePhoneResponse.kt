package com.wellalor.zgbmapp.ui.home.entity

/**
 * data: 1 when the account has a bound phone, 0 when it has none.
 */
class IsBindMobilePhoneResponse(var code: String, var msg: String, var data: Int?)
