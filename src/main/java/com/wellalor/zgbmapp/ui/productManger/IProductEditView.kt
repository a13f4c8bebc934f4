/*
 * Callback contract for the product-edit screen, covering the update result, the GPC class check,
 * the product lookup and the net-content list.
 */
package com.wellalor.zgbmapp.ui.productManger

import com.wellalor.zgbmapp.ui.productManger.entity.CheckFourthGpcClassResponse
import com.wellalor.zgbmapp.ui.productManger.entity.NetContentResponse
import com.wellalor.zgbmapp.ui.productManger.entity.ProductGetProductResponse
import com.wellalor.zgbmapp.ui.productManger.entity.ProductUpdateRequest
import com.wellalor.zgbmapp.ui.productManger.entity.ProductUpdateResponse
import com.zendatro.netlib.baseUI.BaseView

interface IProductEditView : BaseView {
    /**
     * The request is passed back, non-null, with the nullable response, so the view can match the
     * result to the data it sent.
     */
    fun onUpdateProduct(productUpdateRequest: ProductUpdateRequest, productUpdateResponse: ProductUpdateResponse?)
    fun onCheckFourthGpcClass(checkFourthGpcClassResponse: CheckFourthGpcClassResponse?)
    fun onGetProductItem(productGetProductResponse: ProductGetProductResponse?)
    fun onGetNetContentList(netContentResponse: NetContentResponse?)
}
