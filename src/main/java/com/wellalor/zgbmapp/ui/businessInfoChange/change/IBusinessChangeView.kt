/*
 * Result callbacks for loading change details, firm data, firm types, proof types and the change
 * price, and for adding or updating a code change. Every model parameter is nullable, so each
 * implementation must cope with a null response.
 */
package com.wellalor.zgbmapp.ui.businessInfoChange.change

import com.wellalor.zgbmapp.ui.businessInfoChange.change.entity.ChangeCodeResponse
import com.wellalor.zgbmapp.ui.businessInfoChange.change.entity.GetBgzmTypeResponse
import com.wellalor.zgbmapp.ui.businessInfoChange.change.entity.GetChangeDetailResponse
import com.wellalor.zgbmapp.ui.businessInfoChange.change.entity.GetCodeChangePriceResponse
import com.wellalor.zgbmapp.ui.businessInfoChange.change.entity.GetFirmResponse
import com.wellalor.zgbmapp.ui.businessInfoChange.change.entity.GetFirmTypeResponse
import com.wellalor.zgbmapp.ui.businessInfoChange.change.entity.UpdateCodeChangeResponse
import com.zendatro.netlib.baseUI.BaseView

interface IBusinessChangeView : BaseView {
    fun onGetChangeDetail(model: GetChangeDetailResponse?)
    fun onGetFirm(model: GetFirmResponse?)
    fun onGetFirmType(model: GetFirmTypeResponse?)
    fun onGetBgzmType(model: GetBgzmTypeResponse?)
    /**
     * The price response's data is a plain non-null string.
     */
    fun onGetCodeChangePrice(model: GetCodeChangePriceResponse?)
    /**
     * Adding and updating report through separate callbacks with different response types.
     */
    fun onAddCodeChange(model: ChangeCodeResponse?)
    fun onUpdateCodeChange(model: UpdateCodeChangeResponse?)
}
