/*
 * View callbacks for the region info step, one for each lookup: coin type, department id, firm
 * type and economy type. Each model is nullable, so the implementer must handle a null response.
 */
package com.wellalor.zgbmapp.ui.enterpriseRegister

import com.wellalor.zgbmapp.ui.enterpriseRegister.entity.GetCoinTypeResponse
import com.wellalor.zgbmapp.ui.enterpriseRegister.entity.GetDeptIdResponse
import com.wellalor.zgbmapp.ui.enterpriseRegister.entity.GetEconomyTypeResponse
import com.wellalor.zgbmapp.ui.enterpriseRegister.entity.GetFirmTypeResponse
import com.zendatro.netlib.baseUI.BaseView

interface IApplyStepRegionInfoView:BaseView {
    fun onGetCoinType(model: GetCoinTypeResponse?)
    fun onGetDeptId(model: GetDeptIdResponse?)
    fun onGetFirmType(model: GetFirmTypeResponse?)
    fun onGetEconomyType(model: GetEconomyTypeResponse?)
}
