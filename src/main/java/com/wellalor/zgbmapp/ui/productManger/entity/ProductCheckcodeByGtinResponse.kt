/*
 * Response envelope whose GtinData carries one check code number, empty by default.
 */
package com.wellalor.zgbmapp.ui.productManger.entity

class ProductCheckcodeByGtinResponse (
    var code: String,
    var msg: String,
    var data: GtinData
){
    class GtinData {
        var checkCodeNumber : String = ""
    }
}
