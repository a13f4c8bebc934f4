/*
 * Request pairing filter fields with paging fields, both required non-null.
 */
package com.wellalor.zgbmapp.ui.mineAdministrator.entity

class GetAntiepidemicCompanyRequest(
    var formData: FormData,
    var pageData: PageData
 ) {
    class FormData(
        var branchCode: String,
        var productType:String,
        var type:String
    )
    /**
     * Page number and size are plain Ints, unchecked here.
     */
    class PageData(
        var currentPage: Int,
        var pageSize: Int
    )
}
