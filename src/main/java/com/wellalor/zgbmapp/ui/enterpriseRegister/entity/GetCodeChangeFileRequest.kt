package com.wellalor.zgbmapp.ui.enterpriseRegister.entity

/**
 * type takes one of the TYPE_ constants below, 1 to 4; nothing here checks the value.
 */
class GetCodeChangeFileRequest(var sn: String, var type: Int) {

    companion object {
        /** 申请类型 - 申请成员单位 */
        const val TYPE_REGISTER = 1
        /** 申请类型 - 厂商识别代码延期 */
        const val TYPE_EXTENSION = 2
        /** 申请类型 - 厂商识别代码变更 */
        const val TYPE_CHANGE = 3
        /** 申请类型 - 厂商识别代码延期和变更 */
        const val TYPE_EXTENSION_AND_CHANGE = 4
    }
}
