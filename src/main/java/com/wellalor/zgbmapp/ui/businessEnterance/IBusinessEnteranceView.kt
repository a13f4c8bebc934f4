/*
 * Lists the callbacks the business-list presenter invokes with its results. The parameters are
 * nullable, although the presenter shown always passes a non-null model.
 */
package com.wellalor.zgbmapp.ui.businessEnterance

import com.wellalor.zgbmapp.ui.businessEnterance.entity.GetNewBusinessListResponse
import com.wellalor.zgbmapp.ui.businessEnterance.entity.UpdateBusinessListResponse
import com.zendatro.netlib.baseUI.BaseView

interface IBusinessEnteranceView:BaseView {
    fun onGetBusinessList(model: GetNewBusinessListResponse?)
    fun onUpdateBusinessList(model: UpdateBusinessListResponse?)
}
