/*
 * Callback contract for the product-add screen, through which a presenter returns trade-code
 * lists, GTIN check-code and random-GTIN results, product lookups, net-content lists, fourth-level
 * GPC class checks and the add result. Each call delivers one response object for one request, and
 * every parameter is nullable, so the view must handle a missing response.
 */
package com.wellalor.zgbmapp.ui.productManger

import com.wellalor.zgbmapp.ui.productManger.entity.CheckFourthGpcClassResponse
import com.wellalor.zgbmapp.ui.productManger.entity.NetContentResponse
import com.wellalor.zgbmapp.ui.productManger.entity.ProductCheckcodeByGtinResponse
import com.wellalor.zgbmapp.ui.productManger.entity.ProductGetProductResponse
import com.wellalor.zgbmapp.ui.productManger.entity.ProductGetRandomGtinResponse
import com.wellalor.zgbmapp.ui.productManger.entity.ProductGetTcCodeListInfosResponse
import com.wellalor.zgbmapp.ui.productManger.entity.ProductModifyResponse
import com.zendatro.netlib.baseUI.BaseView

interface IProductAddView : BaseView {

    fun onGetTcCodeListInfos(productGetTcCodeListInfosResponse: ProductGetTcCodeListInfosResponse?)
    fun OnCheckcodeByGtin(productCheckcodeByGtinResponse: ProductCheckcodeByGtinResponse?)
    fun OnGetRandomGtin(productGetRandomGtinResponse: ProductGetRandomGtinResponse?)
    /**
     * Both this callback and onCheckProductExist receive ProductGetProductResponse, so the view
     * tells a plain lookup from an existence check only by which method is called.
     */
    fun onGetProductItem(productGetProductResponse: ProductGetProductResponse?)
    fun onGetNetContentList(netContentResponse: NetContentResponse?)
    fun onCheckFourthGpcClassForProductAdd(checkFourthGpcClassResponse: CheckFourthGpcClassResponse?)
    /**
     * The add outcome arrives as ProductModifyResponse rather than a type of its own.
     */
    fun onAddProduct(productModifyResponse: ProductModifyResponse?)
    fun onCheckProductExist(model: ProductGetProductResponse?)
}
