/*
 * Request with a search form, by description or code and by parent code, plus paging by page
 * number and size; both parts start null.
 */
package com.wellalor.zgbmapp.ui.categroySearch.entity

class GetGlobalCategroyRequest {


    var formData : FormData? = null
    var pageData: PageData? = null


    class FormData{

        var descriptionOrCode:String?=null
        var parentCode:String? = null
    }

    class PageData(
        var currentPage: Int,
        var pageSize: Int
    )
}
