/*
 * Paged request whose FormData has no fields, so it sends only the page number and size.
 */
package com.wellalor.zgbmapp.ui.trainingEvent.entity

class GetEcrEventListRequest(
    var formData: FormData,
    var pageData: PageData
) {
    class FormData

    class PageData(
        var currentPage: Int,
        var pageSize: Int
    )
}
