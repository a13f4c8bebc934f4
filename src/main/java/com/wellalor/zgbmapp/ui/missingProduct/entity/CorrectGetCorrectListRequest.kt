/*
 * Request body for a paged list query, pairing filter fields in FormData with page position and
 * size in PageData.
 */
package com.wellalor.zgbmapp.ui.missingProduct.entity

class CorrectGetCorrectListRequest(
    var formData: FormData,
    var pageData: PageData
) {
    class PageData(
        var currentPage: Int,
        var pageSize: Int
    )

    class FormData(
        var cardNo: String,
        var correctStatus: Int
    )
}
