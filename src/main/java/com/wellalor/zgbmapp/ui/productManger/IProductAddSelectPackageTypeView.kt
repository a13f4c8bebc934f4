/*
 * Callback contract through which a presenter passes a fetched package-type list, possibly null,
 * to its view.
 */
package com.wellalor.zgbmapp.ui.productManger

import com.wellalor.zgbmapp.ui.productManger.entity.ProductGetPackageTypeListResponse
import com.zendatro.netlib.baseUI.BaseView

interface IProductAddSelectPackageTypeView : BaseView {
    fun onGetPackageTypeList(productGetPackageTypeListResponse: ProductGetPackageTypeListResponse?)
}
