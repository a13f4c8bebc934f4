/*
 * Wraps a reply's code and message with a nested block of three counts, each defaulting to zero.
 */
package com.wellalor.zgbmapp.ui.productManger.entity

class ProductUpdateResponse(var code: String, var msg: String, var data: StatisData) {
    class StatisData {
        var firmLoggingCount: Int = 0
        var productAmount: Int = 0
        var remainCount: Int = 0
    }
}
