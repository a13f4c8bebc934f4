package com.wellalor.zgbmapp.ui.enterpriseRegister.entity

/**
 * 获取地区响应类
 */
data class GetRegionResponse(
    var code:String,
    var msg:String,
    var data:ArrayList<RegionEntity>
) {
}
