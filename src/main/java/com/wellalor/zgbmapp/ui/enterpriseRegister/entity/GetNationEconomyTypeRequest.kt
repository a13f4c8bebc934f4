package com.wellalor.zgbmapp.ui.enterpriseRegister.entity

/**
 * 获取国民经济行业请求类，code为空时查询第一级
 */
class GetNationEconomyTypeRequest(
    var code: String?
)
