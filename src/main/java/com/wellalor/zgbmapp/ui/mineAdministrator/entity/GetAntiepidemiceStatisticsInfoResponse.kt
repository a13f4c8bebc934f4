/*
 * Statistics response: code and msg plus one nested data object of counts.
 */
package com.wellalor.zgbmapp.ui.mineAdministrator.entity

/**
 * 获取统计数据的返回
 */
class GetAntiepidemiceStatisticsInfoResponse(
    var code:String,
    var msg:String,
    var data: ResponseData
) {

    /**
     * Four Int counters, today and total for firms and products, plus a ProductTypeInfoData list.
     */
    class ResponseData(
        var firmTodaySum:Int,
        var firmTotalSum:Int,
        var productTodaySum:Int,
        var productTotalSum:Int,
        var productInfoList:ArrayList<ProductTypeInfoData>
    )
}
