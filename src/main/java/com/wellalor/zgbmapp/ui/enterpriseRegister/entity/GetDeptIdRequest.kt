/*
 * Request body whose only field is the code string.
 */
package com.wellalor.zgbmapp.ui.enterpriseRegister.entity

class GetDeptIdRequest(
    var code:String
) {
}
