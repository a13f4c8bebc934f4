/*
 * Reply that pairs a code and message with a list of RegTypeEntity.
 */
package com.wellalor.zgbmapp.ui.enterpriseRegister.entity

class GetRegTypeResponse(
    var code:String,
    var msg:String,
    var data:ArrayList<RegTypeEntity>
) {
}
