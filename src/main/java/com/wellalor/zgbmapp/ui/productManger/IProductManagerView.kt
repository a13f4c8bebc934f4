/*
 * View contract for the product list screen, receiving the product list, GTIN statistics and
 * delete results.
 */
package com.wellalor.zgbmapp.ui.productManger

import com.wellalor.zgbmapp.ui.productManger.entity.ProductDeleteResponse
import com.wellalor.zgbmapp.ui.productManger.entity.ProductGetGtinStatisInfoResponse
import com.wellalor.zgbmapp.ui.productManger.entity.ProductGetProductResponse
import com.zendatro.netlib.baseUI.BaseView

/**
 * @description :连接View层的接口
 */
interface IProductManagerView : BaseView {
    fun onGetProductList(productGetProductResponse: ProductGetProductResponse?)
    fun onGetStatisInfo(productGetGtinStatisInfoResponse: ProductGetGtinStatisInfoResponse?)
    /**
     * The GTIN is passed with the response so the view knows which list entry a delete result
     * applies to.
     */
    fun onDeleteProduct(gtin: String, productDeleteResponse: ProductDeleteResponse?)
}
