package com.wellalor.zgbmapp.ui.businessInfoChange.add

import com.wellalor.zgbmapp.ui.businessInfoChange.add.entity.AddCodeResponse
import com.wellalor.zgbmapp.ui.businessInfoChange.add.entity.GetAddChangAndResumePriceResponse
import com.wellalor.zgbmapp.ui.businessInfoChange.change.entity.GetFirmResponse
import com.zendatro.netlib.baseUI.BaseView

/**
 * Callbacks for the add screen's three server replies, covering firm details, the add-code request
 * and the price lookup, each handed over as a nullable model.
 */
interface IBusinessAddView : BaseView {
    fun onGetFirm(model:GetFirmResponse?)
    fun  onAddCode(model: AddCodeResponse?)

    fun onGetChangAndResumePrice(model: GetAddChangAndResumePriceResponse?)
}
