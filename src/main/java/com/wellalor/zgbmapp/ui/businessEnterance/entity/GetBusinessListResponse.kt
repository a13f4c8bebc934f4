/*
 * Response of reqBusinessList: code, msg and non-null data that holds the common and seldom
 * business lists as plain strings.
 */
package com.wellalor.zgbmapp.ui.businessEnterance.entity

import java.util.ArrayList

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
