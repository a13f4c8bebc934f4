/*
 * Request body for a GTIN lookup, with the address, coordinates and user id.
 */
package com.wellalor.zgbmapp.ui.barcodeCheck.entity

class GetProductInfoByGtinRequest(
    var gtin: String,
    var address: String,
    var latitude: String,
    var longitude: String,
    var userId: String
)
