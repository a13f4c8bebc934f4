/*
 * Request body that carries an sn string and an integer businessType.
 */
package com.wellalor.zgbmapp.ui.enterpriseRegister.entity

class GetPdfUrlRequest(
    var sn:String,
    var businessType:Int
) {
}
