/*
 * Request body for a paged product query: filter strings in FormData, plus page number and page
 * size in PageData.
 */
package com.wellalor.zgbmapp.ui.mineProductQueryRecord.entity

class MineProductQueryRequest(
    var formData: FormData,
    var pageData: PageData
) {
    class FormData(
        var code: String,
        var creatTime: String,
        var endTime: String,
        var keyWords: String
    )

    class PageData(
        var currentPage: Int,
        var pageSize: Int
    )
}
