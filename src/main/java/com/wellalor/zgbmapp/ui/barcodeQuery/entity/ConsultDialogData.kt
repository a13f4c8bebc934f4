/*
 * One dialogue entry; FindDetailByIdResponse.ResponseData keeps these in consultDialogueList.
 */
package com.wellalor.zgbmapp.ui.barcodeQuery.entity

class ConsultDialogData(
    var resultTime: String,
    var replyPerson: String,
    var id: String,
    var contentType: String,
    var content: String
) {

}
