/*
 * Holds only a response's code and msg strings.
 */
package com.wellalor.zgbmapp.ui.barcodeQuery.entity

class AgainAskResponse(
    var code: String,
    var msg: String
) {
}
