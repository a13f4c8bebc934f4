/*
 * Holds fourteen mutable non-null enterprise strings, several in c_ and e_ paired forms, nested in
 * CardActiveRequest and ResponseData.
 */
package com.wellalor.zgbmapp.ui.cardActive.entity

/**
 * As a plain class rather than a data class, it gets no generated equals, hashCode or copy.
 */
class EnterpriseInfoData(
    var c_firm_name: String,
    var e_firm_name: String,
    var c_register_address: String,
    var e_register_address: String,
    var register_postalcode: String,
    var c_address: String,
    var e_address: String,
    var postcode: String,
    var leader: String,
    var leader_tele: String,
    var leader_handset: String,
    var firm_net_station: String,
    var f_id: String,
    var codeagen: String
) {
}
