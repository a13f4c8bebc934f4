/*
 * Envelope of code, msg and a nested ResponseData holding a list of ConsultDialogData entries.
 */
package com.wellalor.zgbmapp.ui.barcodeQuery.entity

import java.util.ArrayList

class FindDetailByIdResponse(
    var code: String,
    var msg: String,
    var data: ResponseData
) {
    /**
     * isContinueAsk is a String, not a Boolean.
     */
    class ResponseData(
        var typeName: String,
        var isContinueAsk: String,
        var typeId: String,
        var consultDialogueList: ArrayList<ConsultDialogData>,
        var parentId: String,
        var consultDialogueHtml: String
    ) {
    }
}
