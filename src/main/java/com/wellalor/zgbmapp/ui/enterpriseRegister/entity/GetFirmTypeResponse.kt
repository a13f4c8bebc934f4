package com.wellalor.zgbmapp.ui.enterpriseRegister.entity

/**
 * 获取企业类型响应类
 */
class GetFirmTypeResponse(
    var code:String,
    var msg:String,
    var data: ArrayList<FirmTypeEntity>
) {


}
