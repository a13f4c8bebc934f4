/*
 * Product category search view with two callbacks: one for a product class list response, one for
 * a GPC lookup by name and class. Both accept null.
 */
package com.wellalor.zgbmapp.ui.categroySearch

import com.wellalor.zgbmapp.ui.categroySearch.entity.GetGpcListByGpcNameClassResponse
import com.wellalor.zgbmapp.ui.productManger.entity.GetProductGpcClassResponse
import com.zendatro.netlib.baseUI.BaseView

interface IProductCategorySearchView:BaseView {
    fun onGetProductCategoryListData(getProductGpcClassResponse: GetProductGpcClassResponse?)
    fun getGpcListByGpcNameClass(getGpcListByGpcNameClassResponse: GetGpcListByGpcNameClassResponse?)
}
