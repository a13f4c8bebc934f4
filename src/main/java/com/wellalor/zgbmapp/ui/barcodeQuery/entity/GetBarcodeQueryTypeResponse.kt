/*
 * Response whose data lists Serializable ConsultTypeData items, each a typeId and typeName pair.
 */
package com.wellalor.zgbmapp.ui.barcodeQuery.entity

import java.io.Serializable

class GetBarcodeQueryTypeResponse(
    var code: String,
    var msg: String,
    var data: List<ConsultTypeData>
) {
    class ConsultTypeData : Serializable {
        var typeId: String = ""
        var typeName: String = ""

    }
}
