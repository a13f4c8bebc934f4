/*
 * Holds an order-detail reply as nested plain classes: code and msg, then nullable data with
 * contact, payment and status strings and a code list of items carrying code, good ID and name.
 */
package com.wellalor.zgbmapp.ui.barcodeMerchantBridge.entity

class GetOrderDetailResponse(
    var code: String,
    var msg: String,
    var data: OrderDetailData?,
) {
    class OrderDetailData(
        var addrLocation: String,
        var addrName: String,
        var addrPhone: String,
        var codeListResult: CodeDetailData,
        var contractName: String,
        var contractPhone: String,
        var createTime: String,
        var goodCount: String,
        var orderNo: String,
        var orderStatus: String,
        var orderType: String,
        var payMoney: String,
        var payTime: String,
        var userName: String,
    )

    /**
     * totalNum is stored apart from the list, so nothing here keeps it equal to the list size.
     */
    class CodeDetailData(var totalNum: Int, var codeDetailResults: ArrayList<CodeDetail>)

    class CodeDetail(var code : String, var goodID : String, var goodName : String)
}
