/*
 * Response of reqNewBusinessList, whose non-null data splits the user's businesses into common and
 * seldom lists of BusinessEntity.
 */
package com.wellalor.zgbmapp.ui.businessEnterance.entity

import java.util.ArrayList

class GetNewBusinessListResponse(
    var code: String,
    var msg: String,
    var data: NewBusinessListResponseData
) {

    class NewBusinessListResponseData(
        var commonBusiness: ArrayList<BusinessEntity>,
        var seldomBusiness: ArrayList<BusinessEntity>
    )
}
