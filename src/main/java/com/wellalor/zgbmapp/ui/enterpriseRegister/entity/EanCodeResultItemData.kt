/*
 * Holds one barcode record as plain strings. Every field starts as an empty string, so an unset
 * value is never null.
 */
package com.wellalor.zgbmapp.ui.enterpriseRegister.entity

class EanCodeResultItemData {
    var code : String = ""
    var codeType : String = ""
    var loginDate : String = ""
    var memo : String = ""
    var personid : String = ""
    var status : String = ""
    var sn : String = ""
    var validDate : String = ""
    var fid : String = ""
}
