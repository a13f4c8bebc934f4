/*
 * Response wrapper: code and msg strings, plus nested data holding activeState.
 */
package com.wellalor.zgbmapp.ui.mineAdministrator.entity

class GetAntiepidemicActiveResponse(
    var code:String,
    var msg:String,
    var data:ResponseData
) {
    class ResponseData(
        var activeState:String
    )
}
