/*
 * Request body for the bicycle code list query: a class id and keyword filter, plus paging.
 */
package com.wellalor.zgbmapp.ui.bicycleCode.entity

/**
 * 自行车查询列表请求
 */
class GetBikeCodeQueryListRequest(var formData: FormData,
                                  var pageData: PageData) {

    class FormData(var classid: String, var keyword: String)

    class PageData(var currentPage: Int, var pageSize: Int)
}
