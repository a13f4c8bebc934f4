/*
 * Reply that pairs a code and message with a list of NationEconomyTypeEntity.
 */
package com.wellalor.zgbmapp.ui.enterpriseRegister.entity

class GetNationEconomyTypeResponse(
    var code:String,
    var msg:String,
    var data: ArrayList<NationEconomyTypeEntity>
) {
}
