/*
 * Request pairing a FormData of title and typeId with a PageData of currentPage and pageSize.
 */
package com.wellalor.zgbmapp.ui.barcodeQuery.entity

class GetFindQuestionListRequest(
    var formData: FormData,
    var pageData: PageData
) {
    class FormData(
        var title: String,
        var typeId: String
    ) {

    }

    class PageData(
        var currentPage: Int,
        var pageSize: Int
    ) {

    }
}
