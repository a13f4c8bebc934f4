/*
 * Response envelope whose data holds three integer counters, each starting at zero until set.
 */
package com.wellalor.zgbmapp.ui.productManger.entity

class ProductDeleteResponse (
    var code: String,
    var msg: String,
    var data: StatisData
){
    class StatisData {
        var firmLoggingCount : Int = 0
        var productAmount : Int = 0
        var remainCount : Int = 0
    }
}
