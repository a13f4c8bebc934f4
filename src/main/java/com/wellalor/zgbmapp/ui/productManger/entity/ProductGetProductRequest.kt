/*
 * Paged product query that pairs a keyword filter in FormData with the page number and page size
 * in PageData.
 */
package com.wellalor.zgbmapp.ui.productManger.entity

class ProductGetProductRequest(
    var formData: FormData,
    var pageData: PageData
){
    /*
    * 查询条件
    * */
    class FormData {
        var keyWord: String = ""
    }
    /*
    * 分页信息
    * */
    class PageData(
        var currentPage: Int,
        var pageSize: Int
    )
}
