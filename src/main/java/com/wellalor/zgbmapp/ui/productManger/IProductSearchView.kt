/*
 * View contract for product search, with separate callbacks for a plain list, a keyword result and
 * a failed search.
 */
package com.wellalor.zgbmapp.ui.productManger

import com.wellalor.zgbmapp.ui.productManger.entity.ProductGetProductResponse
import com.zendatro.netlib.baseUI.BaseView

interface IProductSearchView : BaseView {
    fun onGetProductList(productGetProductResponse: ProductGetProductResponse?)
    /**
     * The keyword comes back with the results so the view can tell which query they answer.
     */
    fun onGetProductListForSearch(keyword: String,productGetProductResponse: ProductGetProductResponse?)
    /**
     * Failure carries no detail, so the view cannot show why the search failed.
     */
    fun onSearchFailed()
}
