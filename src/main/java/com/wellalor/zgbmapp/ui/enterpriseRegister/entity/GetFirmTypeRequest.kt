package com.wellalor.zgbmapp.ui.enterpriseRegister.entity

/**
 * 获取企业类型请求类（无参数）
 */
class GetFirmTypeRequest {
}
