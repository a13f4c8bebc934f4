/*
 * Holds a product list reply: a code, a message and a list of ProductData records, each of which
 * can carry several ImageEntity entries. The nested classes only store values and have no methods.
 */
package com.wellalor.zgbmapp.ui.productManger.entity

import java.io.Serializable

class ProductGetProductResponse(
        var code: String,
        var msg: String,
        var data: List<ProductData>
) {
    /**
     * Each field starts as an empty string, false or an empty list. It implements
     * java.io.Serializable, as ImageEntity does, which lets the image list serialize with it.
     */
    class ProductData : Serializable{
        var isPrivate: Boolean = false
        var baseId: String = ""
        var gtin: String = "" //产品gtin
        var cardNo: String = "" //证件号码
        var cnName: String = ""  //商品中文名称
        var enName: String = ""  //商品英文名称
        var brand: String = ""  //商品品牌
        var unspsc: String = ""  //商品分类
        var specification: String = ""  //商品规格
        var url: String = ""
        var consumerAvailabilityDateTime: String = ""
        var keyword: String = ""
        var gtinImg: String = ""
        var saleUnit: String = ""
        var imageEntities: List<ImageEntity> = ArrayList()
        var packagingTypeCode: String = ""  //包装类型
        var packagingTypeName: String = ""  //包装类型
        /**
         * The price is kept as text and starts as "0" rather than empty, unlike the other text
         * fields.
         */
        var retailPriceOnTradeItem: String = "0"  //零售价
        var unspscName: String = ""
        var codeNet: String = ""
        var codeNetContent: String = ""
        var codeNetContentName: String = ""
        var priceCode: String = ""  //销售价格
        var priceName: String = ""  //销售价格
    }

    class ImageEntity : Serializable{
        var baseId: String = ""
        var url: String = ""
        var imgId: String = ""
        var imgver: String = ""
    }
}
