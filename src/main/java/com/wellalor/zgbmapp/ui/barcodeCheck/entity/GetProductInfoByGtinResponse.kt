/*
 * Response envelope: status code, message and one ProductInfoData result.
 */
package com.wellalor.zgbmapp.ui.barcodeCheck.entity

class GetProductInfoByGtinResponse(
    var code: String,
    var msg: String,
    var data: ProductInfoData
)
