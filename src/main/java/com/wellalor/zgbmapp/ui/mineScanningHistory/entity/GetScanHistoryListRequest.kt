/*
 * Wraps an empty FormData and a PageData holding the current page number and page size.
 */
package com.wellalor.zgbmapp.ui.mineScanningHistory.entity

class GetScanHistoryListRequest(
    var formData: FormData,
    var pageData: PageData
){
    class FormData

    class PageData(
        var currentPage: Int,
        var pageSize : Int
    )
}
