/*
 * Builds a paged event-list query, with filters in FormData and page number and size in PageData.
 */
package com.wellalor.zgbmapp.ui.trainingEvent.entity

class GetCenterEventListRequest(
    var formData: FormData,
    var pageData: PageData
) {

    /**
     * Only status may be null.
     */
    class FormData(
        var code: String,
        var title: String,
        var type: String,
        var status: String?
    )

    class PageData(
        var currentPage: Int,
        var pageSize: Int
    )
}
