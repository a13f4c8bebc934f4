package com.wellalor.zgbmapp.ui.loginAndRegister.entity

/**
 * isRegister is a String while isActive is a Boolean, so check each by its own type.
 */
data class UserLoginData(
    //用户id
    var userId: Int,
    //身份
    var roleType: Int,
    //证件号码
    var cardNo: String,
    //token信息
    var token: String,
    //用户名
    var loginName: String,
    //用户账号
    var code: String,
    //是否未注册过账号
    var isRegister: String,
    //是否已开户
    var isActive: Boolean
)
