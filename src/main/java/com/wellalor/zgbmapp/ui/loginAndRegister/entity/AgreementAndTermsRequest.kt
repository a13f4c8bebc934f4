package com.wellalor.zgbmapp.ui.loginAndRegister.entity

/**
 * 获取协议请求类：type 3-激卡协议 4-条码系统服务协议
 */
class AgreementAndTermsRequest(var type: Int)
