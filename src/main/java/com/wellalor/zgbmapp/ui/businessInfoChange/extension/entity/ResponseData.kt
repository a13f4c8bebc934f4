/*
 * Holds one Boolean status flag for EAN and another for UPC.
 */
package com.wellalor.zgbmapp.ui.businessInfoChange.extension.entity

class ResponseData(
    var eanStatus: Boolean,
    var upcStatus: Boolean
)
