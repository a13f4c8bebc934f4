/*
 * Callback through which a fetched UN category response, possibly null, reaches the view.
 */
package com.wellalor.zgbmapp.ui.categroySearch

import com.wellalor.zgbmapp.ui.categroySearch.entity.GetUNCategoryDataResponse
import com.zendatro.netlib.baseUI.BaseView

interface IUNCategorySearchView:BaseView {
    fun onGetUNCategoryData(model: GetUNCategoryDataResponse?)
}
