/*
 * Request body carrying only the card number to query statistics for.
 */
package com.wellalor.zgbmapp.ui.productManger.entity

class ProductGetGtinStatisInfoRequest (
    var cardNo: String
)
