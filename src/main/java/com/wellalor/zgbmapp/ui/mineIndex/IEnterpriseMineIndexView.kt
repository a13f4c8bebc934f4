/*
 * Callbacks for delivering product info and code info results to a view; both parameters are
 * nullable, so implementations must accept a missing response.
 */
package com.wellalor.zgbmapp.ui.mineIndex

import com.wellalor.zgbmapp.ui.mineIndex.entity.MineGetProductInfoResponse
import com.wellalor.zgbmapp.ui.mineIndex.entity.MineGetTcCodeInfoResponse
import com.zendatro.netlib.baseUI.BaseView

interface IEnterpriseMineIndexView : BaseView {

    fun onGetProductInfo(mineGetProductInfoResponse: MineGetProductInfoResponse?)

    fun onGetTcCodeInfo(mineGetTcCodeInfoResponse: MineGetTcCodeInfoResponse?)

}
