package com.wellalor.zgbmapp.ui.barcodeQuery.entity

// 追问
class AgainAskRequest(
    var content: String,
    var parentId: String,
    var typeId: String
) {

}
