/*
 * Mutable holder pairing EAN and UPC code lists with a type string and nullable firm-type and user
 * fields.
 */
package com.wellalor.zgbmapp.ui.businessInfoChange.extension.entity

import java.util.ArrayList

class GetResumePriceDetailParam(
    var eans: ArrayList<String>,
    var rstype: String,
    var upcs: ArrayList<String>,
    var firmTypeNow: String?,
    var userId: String?
)
