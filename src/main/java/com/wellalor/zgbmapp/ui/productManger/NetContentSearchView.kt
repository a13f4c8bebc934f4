/*
 * Callback contract through which NetContentSearchPresenter returns the net-content list, possibly
 * null.
 */
package com.wellalor.zgbmapp.ui.productManger

import com.wellalor.zgbmapp.ui.productManger.entity.NetContentResponse
import com.zendatro.netlib.baseUI.BaseView

interface NetContentSearchView: BaseView {
    fun onGetNetContentList(netContentResponse: NetContentResponse?)
}
