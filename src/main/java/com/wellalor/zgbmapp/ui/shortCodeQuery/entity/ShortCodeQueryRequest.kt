/*
 * Request body pairing the query filters (class id and keyword) with the page number and page
 * size.
 */
package com.wellalor.zgbmapp.ui.shortCodeQuery.entity

class ShortCodeQueryRequest(var formData: FormData,
                            var pageData: PageData) {

    class FormData(
        var classid: String,
        var keyword: String

    )
    class PageData(
        var currentPage: Int,
        var pageSize: Int
    )
}
