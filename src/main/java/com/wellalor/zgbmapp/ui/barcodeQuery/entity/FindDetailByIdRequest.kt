package com.wellalor.zgbmapp.ui.barcodeQuery.entity

// 查询条码查询详情
class FindDetailByIdRequest(
    var id: String,
    var title: String,
    var typeId: String
) {
}
