/*
 * Holds a random GTIN reply, whose data is one GtinData holding a gtin string.
 */
package com.wellalor.zgbmapp.ui.productManger.entity

class ProductGetRandomGtinResponse(
        var code: String,
        var msg: String,
        var data: GtinData
) {
    class GtinData {
        var gtin: String = "" //随机生成 GTIN
    }
}
