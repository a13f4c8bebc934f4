/*
 * Reply that pairs a code and message with a list of DeptEntity.
 */
package com.wellalor.zgbmapp.ui.enterpriseRegister.entity

class GetDeptIdResponse(
    var code:String,
    var msg:String,
    var data:ArrayList<DeptEntity>
) {
}
