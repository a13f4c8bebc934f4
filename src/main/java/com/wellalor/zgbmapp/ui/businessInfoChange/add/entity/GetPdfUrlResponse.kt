/*
 * Reply with code and msg, whose data string may be null.
 */
package com.wellalor.zgbmapp.ui.businessInfoChange.add.entity

class GetPdfUrlResponse(var code: String,
                        var msg: String,

                        var data: String?) {
}
