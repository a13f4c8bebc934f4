/*
 * Price query with required eans, upcs and rstype, while firmTypeNow and userId may be null.
 */
package com.wellalor.zgbmapp.ui.businessInfoChange.extension.entity

import java.util.ArrayList

class GetChangAndResumePriceRequest(
    var eans: ArrayList<String>,
    var rstype: String,
    var upcs: ArrayList<String>,
    var firmTypeNow: String?,
    var userId: String?
)
