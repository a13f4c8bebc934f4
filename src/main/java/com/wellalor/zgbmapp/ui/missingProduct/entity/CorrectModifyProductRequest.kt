/*
 * Request body for modifying one product's details, identified by gtin, with every value,
 * including prices and dates, carried as a string.
 */
package com.wellalor.zgbmapp.ui.missingProduct.entity

/**
 * Only act has a default, "2", so callers may omit it; all other fields must be given.
 */
data class CorrectModifyProductRequest(
    var act:String = "2",
    var gtin:String,
    var brand:String,
    var cnName:String,
    var consumerAvailabilityDateTime:String,//生效时间
    var enName:String,
    var keyword:String,
    var retailPriceOnTradeItem:String,
    var priceCode:String,//币种
    var specification:String,
    var isPrivate:String,
    var packagingTypeCode:String,//包装类型名称
    var unspsc:String,
    var img:String,
    var codeNet:String,//品类编号
    var codeNetContent:String//品类名称
)
