package com.wellalor.zgbmapp.ui.enterpriseRegister.entity

/**
 * 会员注册返回：档案号和费用
 */
class SystemMemberRegisterResponseData(
    var sn: String?,
    var price: String?
)
