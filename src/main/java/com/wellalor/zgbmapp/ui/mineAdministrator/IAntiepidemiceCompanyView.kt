/*
 * View callback receiving the company list response, which may arrive as null.
 */
package com.wellalor.zgbmapp.ui.mineAdministrator

import com.wellalor.zgbmapp.ui.mineAdministrator.entity.GetAntiepidemicCompanyResponse
import com.zendatro.netlib.baseUI.BaseView

interface IAntiepidemiceCompanyView :BaseView{
    fun onGetAntiepidemicCompanyList(model:GetAntiepidemicCompanyResponse?)
}
