/*
 * Holds a status code, a message and an optional FirmData record. Because data is nullable,
 * callers must check it before reading any firm field.
 */
package com.wellalor.zgbmapp.ui.businessInfoChange.change.entity

class GetFirmResponse(var code: String,
                      var msg : String,
                      var data: FirmData?)  {

    /**
     * Every field is a mutable, non-null String with no default, so building a FirmData in code
     * means supplying each one; none can be left out or set to null.
     */
    class FirmData(
        var address: String,
        var address1: String,
        var branchCode: String,
        var certificateCode: String,
        var contactman: String,
        var contactmanCtqh: String,
        var contactmanEmail: String,
        var contactmanFax: String,
        var contactmanMp: String,
        var contactmanTele: String,
        var dbdCode: String,
        var dm: String,
        var fid: String,
        var firmName: String,
        var firmName1: String,
        var firmType: String,
        var leader: String,
        var leaderHandset: String,
        var leaderTele: String,
        var netStation: String,
        var political: String,
        var postcode: String,
        var receiveflag: String,
        var registerAddress: String,
        var registerAddress1: String,
        var registerPostalcode: String,
        var registerPrincipal: String,
        var tjdm: String,
        var usedDesc: String,
        var usedNum: String
    )

}
