package com.wellalor.zgbmapp.ui.enterpriseRegister.entity

/**
 * 获取货币类型响应类
 */
class GetCoinTypeResponse(
    var code:String,
    var msg:String,
    var data: ArrayList<CoinTypeEntity>
) {


}
