/*
 * Holds one result row: its brand, firm, product fields and short code.
 */
package com.wellalor.zgbmapp.ui.shortCodeQuery.entity

data class ShortCodeItemData(
    var brandName: String,
    var firmName: String,
    var produceName: String,
    var producePack: String,
    var produceStyle: String,
    var shortCode: String
)
