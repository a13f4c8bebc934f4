package com.wellalor.zgbmapp.ui.enterpriseRegister.entity

/**
 * 获取经济类型请求类（无参数）
 */
class GetEconomyTypeRequest {
}
