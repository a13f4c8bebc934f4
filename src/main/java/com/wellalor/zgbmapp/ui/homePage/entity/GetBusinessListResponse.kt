/*
 * Response with code and msg, whose data holds two string lists, commonBusiness and
 * seldomBusiness.
 */
package com.wellalor.zgbmapp.ui.homePage.entity

class GetBusinessListResponse(
    var code: String,
    var msg: String,
    var data: BusinessListResponseData
) {
    class BusinessListResponseData(
        var commonBusiness: ArrayList<String>,
        var seldomBusiness: ArrayList<String>
    )
}
