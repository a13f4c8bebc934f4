/*
 * Result of a price query, whose data is a single non-null String.
 */
package com.wellalor.zgbmapp.ui.businessInfoChange.extension.entity

class GetChangAndResumePriceResponse(
    var code: String,
    var msg: String,
    var data: String,
)
