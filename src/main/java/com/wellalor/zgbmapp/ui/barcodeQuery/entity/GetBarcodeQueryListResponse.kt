/*
 * Response whose data is a list of ConsultData records, each Serializable with non-null defaults.
 */
package com.wellalor.zgbmapp.ui.barcodeQuery.entity

import java.io.Serializable

class GetBarcodeQueryListResponse(
    var code: String,
    var msg: String,
    var data: List<ConsultData>
) {
    /**
     * Every field defaults to 0 or an empty string, so instances can be built with no arguments
     * and filled afterwards.
     */
    class ConsultData : Serializable {
        var createTime: Long = 0
        var contactWay: String = ""
        var content: String = ""
        var id: String = ""
        var ifReply: String = "" // 是否回复
        var name: String = ""
        var qiYeName: String = ""
        var replyContent: String = ""
        var resultPerson: String = ""
        var resultPersonId: String = ""
        var resultTime: String = ""
        var typeName: String = ""
        var replyPerson: String = ""
        var typeId: String = ""
    }
}
