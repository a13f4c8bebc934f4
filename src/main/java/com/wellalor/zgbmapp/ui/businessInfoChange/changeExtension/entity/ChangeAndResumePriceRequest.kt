/*
 * Holds EAN and UPC code lists with the changed firm type, proof type and rstype.
 */
package com.wellalor.zgbmapp.ui.businessInfoChange.changeExtension.entity

import java.util.ArrayList

class ChangeAndResumePriceRequest (
    var eans: ArrayList<String>,
    var firmTypeAfter: String,//厂商性质（变更）
    var proveType: String,
    var rstype: String,
    var upcs: ArrayList<String>
)
