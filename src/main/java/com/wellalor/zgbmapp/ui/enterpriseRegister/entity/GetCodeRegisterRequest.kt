/*
 * Request body whose only field is the sn string.
 */
package com.wellalor.zgbmapp.ui.enterpriseRegister.entity

class GetCodeRegisterRequest(
    var sn:String
) {
}
