/*
 * View callback that receives the national economy type response, which may be null.
 */
package com.wellalor.zgbmapp.ui.enterpriseRegister

import com.wellalor.zgbmapp.ui.enterpriseRegister.entity.GetNationEconomyTypeResponse
import com.zendatro.netlib.baseUI.BaseView

interface IEconomyTypeSelectView: BaseView {
    fun onGetEconomyType(model: GetNationEconomyTypeResponse?)
}
