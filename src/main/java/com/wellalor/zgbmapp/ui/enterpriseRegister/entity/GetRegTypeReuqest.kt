package com.wellalor.zgbmapp.ui.enterpriseRegister.entity

/**
 *  获取注册类型请求类（无参数）
 */
class GetRegTypeReuqest {
}
