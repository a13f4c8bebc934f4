/*
 * Response whose nullable data reuses the login data type, UserLoginData.
 */
package com.wellalor.zgbmapp.ui.home.entity

import com.wellalor.zgbmapp.ui.loginAndRegister.entity.UserLoginData

class UserUpdateUserInofResponse(var code: String, var msg: String, var data: UserLoginData?)
