package com.wellalor.zgbmapp.ui.enterpriseRegister.entity

/**
 * 获取货币类型请求类（无参数）
 */
class GetCoinTypeRequest {

}
