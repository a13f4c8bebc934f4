/*
 * News list request pairing classid form data with currentPage and pageSize paging data.
 */
package com.wellalor.zgbmapp.ui.homePage.entity

class NewsGetBusinessNewsListRequest(var formData: FormData, var pageData: PageData) {
    class FormData(var classid: String)
    class PageData(var currentPage: Int, var pageSize: Int)
}
