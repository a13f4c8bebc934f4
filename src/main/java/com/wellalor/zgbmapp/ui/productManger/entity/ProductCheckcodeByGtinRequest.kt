/*
 * Request body that pairs a gtin value with a code string.
 */
package com.wellalor.zgbmapp.ui.productManger.entity

class ProductCheckcodeByGtinRequest (
    var gtin: String,
    var code: String
)
