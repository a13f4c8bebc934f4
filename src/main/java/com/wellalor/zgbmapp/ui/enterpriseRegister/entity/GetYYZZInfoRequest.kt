package com.wellalor.zgbmapp.ui.enterpriseRegister.entity

/**
 *   获取营业执照信息
 */
class GetYYZZInfoRequest(var certificate: String)
