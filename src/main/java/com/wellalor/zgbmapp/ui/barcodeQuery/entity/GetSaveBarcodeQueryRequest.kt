/*
 * Mutable holder of six string fields that together make up a barcode query request.
 */
package com.wellalor.zgbmapp.ui.barcodeQuery.entity

class GetSaveBarcodeQueryRequest (
    var contactWay: String,
    var content: String,
    var name: String,
    var resultPerson: String,
    var resultPersonId: String,
    var typeId: String
) {

}
