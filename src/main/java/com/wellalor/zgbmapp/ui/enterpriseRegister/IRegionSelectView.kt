/*
 * View callbacks for region selection: onGetRegions receives a region list, and onGetChild
 * receives a response paired with the RegionEntity passed alongside it.
 */
package com.wellalor.zgbmapp.ui.enterpriseRegister

import com.wellalor.zgbmapp.ui.enterpriseRegister.entity.GetRegionResponse
import com.wellalor.zgbmapp.ui.enterpriseRegister.entity.RegionEntity
import com.zendatro.netlib.baseUI.BaseView

interface IRegionSelectView: BaseView {
    fun onGetRegions(model: GetRegionResponse?)

    fun onGetChild(currentItemData: RegionEntity, model: GetRegionResponse?)

}
