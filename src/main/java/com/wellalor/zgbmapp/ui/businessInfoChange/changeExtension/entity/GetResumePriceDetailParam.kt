/*
 * Holds EAN and UPC code lists, rstype and the current firm type.
 */
package com.wellalor.zgbmapp.ui.businessInfoChange.changeExtension.entity

import java.util.ArrayList

class GetResumePriceDetailParam(
    var eans: ArrayList<String>,
    var rstype: String,
    var upcs: ArrayList<String>,
    var firmTypeNow: String//厂商性质（资料）
)
