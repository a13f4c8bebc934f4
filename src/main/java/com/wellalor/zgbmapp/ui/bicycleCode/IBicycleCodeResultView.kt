/*
 * View callback that receives the bicycle code list response, which may be null.
 */
package com.wellalor.zgbmapp.ui.bicycleCode

import com.wellalor.zgbmapp.ui.bicycleCode.entity.GetBikeCodeQueryListResponse
import com.zendatro.netlib.baseUI.BaseView

interface IBicycleCodeResultView : BaseView {

    fun onGetBicycleResultList(model: GetBikeCodeQueryListResponse?)

}
