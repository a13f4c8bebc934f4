/*
 * Code list response whose data is a nullable list of Serializable CodeOfFirmData items.
 */
package com.wellalor.zgbmapp.ui.businessInfoChange.extension.entity

import java.io.Serializable
import java.util.ArrayList

/**
 * 延伸服务选择编码
 */
class ExtensionGetCodesResponse(
    var code: String,
    var msg: String,
    var data: ArrayList<CodeOfFirmData>?
) {

    /**
     * 编码列表
     */
    class CodeOfFirmData : Serializable {
        var code: String = "" // 编码
        var codeType: String = ""
        /**
         * A mutable selection flag that starts as false.
         */
        var isSelected: Boolean = false
    }

}
