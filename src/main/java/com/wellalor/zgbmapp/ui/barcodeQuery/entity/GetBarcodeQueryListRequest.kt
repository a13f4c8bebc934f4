/*
 * Request pairing a FormData with one code string and a PageData of currentPage and pageSize.
 */
package com.wellalor.zgbmapp.ui.barcodeQuery.entity

// 条码查询列表
class GetBarcodeQueryListRequest(
    var formData: FormData,
    var pageData: PageData
) {
    class FormData(
        var code: String
    ) {
    }

    class PageData(
        var currentPage: Int,
        var pageSize: Int
    ) {
    }
}
