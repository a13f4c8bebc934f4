package com.wellalor.zgbmapp.ui.enterpriseRegister.entity

/**
 * 获取地区请求类
 */
data class GetRegionRequest(
    var code:String
)
