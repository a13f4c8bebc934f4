/*
 * Models a response with code, msg and an optional order record; data is nullable, so callers must
 * handle its absence.
 */
package com.wellalor.zgbmapp.ui.businessDialog.entity

open class GetUnderWayOrderResponse(
    var code: String,
    var msg: String,
    var data: UnderWayOrderData?
) {

    class UnderWayOrderData(
        var backReason: String?,
        var branchCode: String,
        var date: String,
        var dbdCode: String,
        var firmName: String,
        var firmName2: String,
        var operType: String,
        var sn: String,
        var status: String
    )
}
