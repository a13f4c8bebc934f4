package com.wellalor.zgbmapp.ui.productManger.entity

/**
 * act defaults to ACT_DELETE, so omitting it requests a delete. isPrivate is a String, unlike
 * ProductData's Boolean. Only the two price fields accept null.
 */
class ProductModifyRequest(
        var act: Int  = 0,//0删除，2新增
        var brand: String,//品牌
        var cnName: String,//中文名称
        var consumerAvailabilityDateTime: String,//上市时间
        var enName: String,//英文名称
        var gtin: String,//gtin值
        var img: String,//产品图片
        var isPrivate: String = "false",//私有产品
        var keyword: String,//关键字
        var packagingTypeCode: String,//销售单位/包装 可为空
        var retailPriceOnTradeItem: String?,//零售价 可为空
        var priceCode: String?, //销售价格
        var specification: String,//规格
        var unspsc: String,//美标分类
        var codeNet: String,//网址 可为空
        var codeNetContent: String // 网址内容
) {
    companion object {
        //ACT
        const val ACT_DELETE = 0//删除
        const val ACT_ADD = 2//新增
    }
}
