/*
 * Implemented by AntiepidemicProductActivity, which appends each page received here to its list.
 */
package com.wellalor.zgbmapp.ui.mineAdministrator

import com.wellalor.zgbmapp.ui.mineAdministrator.entity.GetAntiepidemicProductResponse
import com.zendatro.netlib.baseUI.BaseView

interface IAntiepidemiceProductView :BaseView {
    fun onGetAntiepidemicProductList(model:GetAntiepidemicProductResponse?)
}
