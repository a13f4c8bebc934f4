/*
 * Holds the fields of a product update, all as strings; only isPrivate has a default, the text
 * "false", so callers must pass every other field.
 */
package com.wellalor.zgbmapp.ui.productManger.entity

class ProductUpdateRequest(
    var base64Img: String,
    var packagingTypeCode: String,
    var baseId: String,
    var brand: String,
    var cnName: String,
    var consumerAvailabilityDateTime: String,
    var enName: String,
    var gtin: String,
    var url: String,
    var isPrivate: String = "false",
    var keyword :String,
    var retailPriceOnTradeItem: String,
    var priceCode :String,
    var specification: String,
    var unspsc : String,
    var codeNet : String,
    var codeNetContent : String
)
