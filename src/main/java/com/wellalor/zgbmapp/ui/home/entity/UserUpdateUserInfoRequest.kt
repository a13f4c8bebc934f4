package com.wellalor.zgbmapp.ui.home.entity

/**
 * 刷新用户信息请求类（无参数）
 */
class UserUpdateUserInfoRequest
