/*
 * Request body for a paged query: the filter values sit in formData and the page settings in
 * pageData.
 */
package com.wellalor.zgbmapp.ui.barcodeCheck.entity

class GetInlandCodeQueryListRequest(var formData: FormData, var pageData: PageData) {
    class FormData(var classid: String, var keyword: String)
    class PageData(var currentPage: Int, var pageSize: Int)
}
