/*
 * View contract that receives the result of deleting a product from its detail screen.
 */
package com.wellalor.zgbmapp.ui.productManger

import com.wellalor.zgbmapp.ui.productManger.entity.ProductDeleteResponse
import com.zendatro.netlib.baseUI.BaseView

interface IProductDetailView : BaseView {
    fun onDeleteProduct(productDeleteResponse: ProductDeleteResponse?)
}
