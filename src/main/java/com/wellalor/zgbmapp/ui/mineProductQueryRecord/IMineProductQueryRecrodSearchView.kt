/*
 * Extends BaseView with one callback that receives query-record results, from the server or built
 * locally on failure.
 */
package com.wellalor.zgbmapp.ui.mineProductQueryRecord

import com.wellalor.zgbmapp.ui.mineProductQueryRecord.entity.MineProductQueryResponse
import com.zendatro.netlib.baseUI.BaseView

interface IMineProductQueryRecrodSearchView:BaseView {
    fun onGetQueryRecord(model: MineProductQueryResponse?)
}
