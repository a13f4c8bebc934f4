/*
 * Paged request body that pairs a class value filter with the current page number and page size.
 */
package com.wellalor.zgbmapp.ui.categroySearch.entity

class ProductGetProductClassRequest(var formData:FormData,var pageData: PageData) {
    class FormData(var classValue:String)

    class PageData(
            /**
             * 当前页码
             */
            var currentPage: Int,
            /**
             * 当前分页大小
             */
            var pageSize: Int)
}
