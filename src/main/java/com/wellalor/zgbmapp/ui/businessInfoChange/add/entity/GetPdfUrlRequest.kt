/*
 * Request pairing an integer businessType with an sn string.
 */
package com.wellalor.zgbmapp.ui.businessInfoChange.add.entity

class GetPdfUrlRequest(var businessType: Int,
                       var  sn: String) {
}
