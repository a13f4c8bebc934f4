/*
 * Callback contract with two separate callbacks, one for a nullable service list response and one
 * for a nullable detail response, so an implementer can tell which request answered.
 */
package com.wellalor.zgbmapp.ui.valueAddedService

import com.wellalor.zgbmapp.ui.valueAddedService.entity.GetValueAddServiceDetailResponse
import com.wellalor.zgbmapp.ui.valueAddedService.entity.GetValueAddServiceListResponse
import com.zendatro.netlib.baseUI.BaseView

interface IValueAddedServiceIndexView : BaseView{
    fun onGetValueAddServiceList(model: GetValueAddServiceListResponse?)

    fun onGetServiceDetailForOpen(model: GetValueAddServiceDetailResponse?)
}
