/*
 * Holds the packaging type, card number and tc code for a random GTIN request.
 */
package com.wellalor.zgbmapp.ui.productManger.entity

class ProductGetRandomGtinRequest(var packagingTypeCode: String,//包装类型
                                  var cardNo: String,
                                  var tcCode: String
)
