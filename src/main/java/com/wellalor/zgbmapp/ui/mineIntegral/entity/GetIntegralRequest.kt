/*
 * Request body for a paged integral query: an empty FormData plus page number and size.
 */
package com.wellalor.zgbmapp.ui.mineIntegral.entity

class GetIntegralRequest(var formData: FormData, var pageData: PageData) {
    class FormData

    class PageData(var currentPage: Int, var pageSize: Int)
}
