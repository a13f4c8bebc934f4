package com.wellalor.zgbmapp.ui.valueAddedService.entity

/**
 * 开通免费服务请求：增值服务id
 */
class OpenFreeServiceRequest(var id: String)
