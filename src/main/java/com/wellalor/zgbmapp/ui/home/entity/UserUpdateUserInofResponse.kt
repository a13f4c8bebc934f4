package com.wellalor.zgbmapp.ui.home.entity

import com.wellalor.zgbmapp.ui.loginAndRegister.entity.UserLoginData

/**
 * 刷新用户信息响应类
 */
class UserUpdateUserInofResponse(
    var code: String,
    var msg: String,
    var data: UserLoginData?
)
