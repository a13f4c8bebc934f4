/*
 * Request body that pairs filter fields (a time range and a title) with paging fields (current
 * page and page size).
 */
package com.wellalor.zgbmapp.ui.mineNotice.entity

class NoticeListRequest(var formData: FormData, var pageData: PageData) {

    class FormData(
        var endTime: String,
        var startTime: String,
        var title: String
    )

    class PageData(var currentPage: Int, var pageSize: Int)
}
