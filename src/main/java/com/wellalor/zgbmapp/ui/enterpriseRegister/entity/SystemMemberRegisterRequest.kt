package com.wellalor.zgbmapp.ui.enterpriseRegister.entity

/**
 * 系统：会员注册
 *
 * @constructor Create empty System member register
 */
class SystemMemberRegisterRequest {
    /**
     * All three parts start null and stay null until assigned.
     */
    var codeRegisterDetailIO: RegisterDetailData? = null
    var invoiceDetailIO: InvoiceDetailData? = null
    var sn: String? = null
}
