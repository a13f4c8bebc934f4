/*
 * Response with three zero-defaulted counters; its StatisData has the same fields as
 * ProductDeleteResponse's but is a separate type.
 */
package com.wellalor.zgbmapp.ui.productManger.entity

class ProductGetGtinStatisInfoResponse (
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
