/*
 * Holds a paged order list reply: code, msg and nullable data with a total count and orders.
 */
package com.wellalor.zgbmapp.ui.barcodeMerchantBridge.entity

import java.io.Serializable

class GetOrderListResponse(
    var code: String,
    var msg: String,
    var data: OrderData?,
) {
    class OrderData(var totalNum: Int, var dataList: ArrayList<Order>)

    /**
     * Order is Serializable and every field defaults to an empty string, so it can be built
     * without arguments.
     */
    class Order : Serializable {
        var createTime: String = ""
        var goodCount: String = ""
        var id: String = ""
        var invoiceStatus: String = ""
        var orderStatus: String = ""
        var jparas: String = ""
        var sn: String = ""
    }
}
