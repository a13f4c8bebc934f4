/*
 * Price query reply whose data is a non-null String alongside code and msg.
 */
package com.wellalor.zgbmapp.ui.businessInfoChange.add.entity

class GetAddChangAndResumePriceResponse(var code: String,
                                        var msg: String,
                                        var data: String) {

}
