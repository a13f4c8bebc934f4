/*
 * Callback through which a fetched tax category response, possibly null, reaches the view.
 */
package com.wellalor.zgbmapp.ui.categroySearch

import com.wellalor.zgbmapp.ui.categroySearch.entity.GetTaxCategoryDataResponse
import com.zendatro.netlib.baseUI.BaseView

interface ITaxCategorySearchView:BaseView {
    fun onGetTaxCategoryData(model: GetTaxCategoryDataResponse?)
}
