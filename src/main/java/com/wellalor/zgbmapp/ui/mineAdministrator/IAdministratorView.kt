/*
 * View callback receiving the activation statistics response, which may be null.
 */
package com.wellalor.zgbmapp.ui.mineAdministrator

import com.wellalor.zgbmapp.ui.mineAdministrator.entity.GetAntiepidemicActiveResponse
import com.zendatro.netlib.baseUI.BaseView

interface IAdministratorView :BaseView{
    fun onGetEpidemicActive(model:GetAntiepidemicActiveResponse?)
}
