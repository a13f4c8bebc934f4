/*
 * Response with code, msg and counts held as strings. RaceLampData is inner, so constructing it
 * needs an enclosing instance.
 */
package com.wellalor.zgbmapp.ui.businessEnterance.entity

class GetRaceLampResponse (
    var code:String,
    var msg:String,
    var data:RaceLampData
){

    inner class RaceLampData(
        var comUserCount: String,
        var dTotal: String,
        var proNum: String,
        var friNum: String

    ){

    }
}
