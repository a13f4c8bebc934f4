/*
 * Request body that carries a single gtin string and nothing else.
 */
package com.wellalor.zgbmapp.ui.productManger.entity

class ProductDeleteByGtinRequest (
    var gtin: String
)
