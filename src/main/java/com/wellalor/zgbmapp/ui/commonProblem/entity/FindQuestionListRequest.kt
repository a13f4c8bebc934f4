/*
 * A paged question query: filters by title and type id, plus page number and page size.
 */
package com.wellalor.zgbmapp.ui.commonProblem.entity

class FindQuestionListRequest(var formData: FormData, var pageData: PageData) {
    class FormData(var title: String, var typeId: String)
    class PageData(var currentPage: Int, var pageSize: Int)
}
