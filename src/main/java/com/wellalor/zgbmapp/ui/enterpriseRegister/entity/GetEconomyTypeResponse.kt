/*
 * Reply that pairs a code and message with a list of EconomyTypeEntity.
 */
package com.wellalor.zgbmapp.ui.enterpriseRegister.entity

class GetEconomyTypeResponse(
    var code:String,
    var msg:String,
    var data: ArrayList<EconomyTypeEntity>
) {
}
