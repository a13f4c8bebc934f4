package com.wellalor.zgbmapp.ui.valueAddedService.entity

/**
 * 增值服务详情请求：增值服务id
 */
class GetValueAddServiceDetailRequest(var id: String)
