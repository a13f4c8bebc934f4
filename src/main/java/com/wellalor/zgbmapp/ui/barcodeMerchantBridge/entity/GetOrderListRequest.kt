/*
 * Bundles paging numbers, status, date-range and other filter strings for an order list query.
 */
package com.wellalor.zgbmapp.ui.barcodeMerchantBridge.entity

class GetOrderListRequest(
    var pageindex: Int,
    var pagesize: Int,
    var code: String,
    var sn: String,
    var orderStatus: String,
    var jparas: String,
    var startDate: String,
    var endDate: String,
)
