/*
 * Request pairing a product filter with paging fields, both required non-null.
 */
package com.wellalor.zgbmapp.ui.mineAdministrator.entity

class GetAntiepidemicProductRequest (
    var formData: FormData,
    var pageData: PageData
 ) {
    /**
     * Four non-null String filters, none given a default value.
     */
    class FormData(
        var branchCode: String,
        var firmId:String,
        var productType:String,
        var type:String
    )
    class PageData(
        var currentPage: Int,
        var pageSize: Int
    )
}
