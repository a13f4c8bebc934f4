/*
 * Holds a modify reply with code, message and nullable StatisData of product counts.
 */
package com.wellalor.zgbmapp.ui.productManger.entity

class ProductModifyResponse(
        var code: String, //返回码
        var msg: String,
        var data: StatisData?
) {

    /**
     * All three counts start at zero.
     */
    class StatisData {
        var productAmount: Int = 0//产品总数
        var remainCount: Int = 0//剩余可添加的产品总数
        var firmLoggingCount: Int = 0//提交产品总数大于商品总数，超额产品需要提交资料
    }
}
