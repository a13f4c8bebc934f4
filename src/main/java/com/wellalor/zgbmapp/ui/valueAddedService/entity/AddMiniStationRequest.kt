/*
 * Holds a mutable set of nullable string fields, each starting as null, so a caller can create it
 * empty and set only the values it has.
 */
package com.wellalor.zgbmapp.ui.valueAddedService.entity

class AddMiniStationRequest {
    var id:String? = null
    var shoupiaoaddress:String? = null
    var shoupiaotel:String? = null
    var shoupiaomail:String? = null
    var remark:String? = null
    var shoupiaoname:String? = null
    var shuihao:String? = null
    var openingbank:String? = null
    var resaddress:String? = null
    var resphone:String? = null
    var bankcardno:String? = null
    var fname:String? = null
}
