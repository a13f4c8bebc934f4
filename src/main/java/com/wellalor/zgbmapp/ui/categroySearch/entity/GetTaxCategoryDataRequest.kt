/*
 * Request pairing search text on tariffItemOrClassName with a page number and size; both parts are
 * required.
 */
package com.wellalor.zgbmapp.ui.categroySearch.entity

class GetTaxCategoryDataRequest constructor(var formData: FormData,var pageData: PageData) {


    class FormData constructor(var tariffItemOrClassName: String)

    class PageData constructor(var currentPage:Int,var pageSize:Int)
}
