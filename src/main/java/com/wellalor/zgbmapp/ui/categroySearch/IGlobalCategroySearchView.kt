/*
 * Callback through which a fetched global category response, possibly null, reaches the view.
 */
package com.wellalor.zgbmapp.ui.categroySearch

import com.wellalor.zgbmapp.ui.categroySearch.entity.GetGlobalCategroyResponse
import com.zendatro.netlib.baseUI.BaseView

interface IGlobalCategroySearchView:BaseView {
    fun onGetGlobalCategroyData(model: GetGlobalCategroyResponse?)
}
