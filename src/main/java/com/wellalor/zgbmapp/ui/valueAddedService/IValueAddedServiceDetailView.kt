/*
 * Callback contract through which a view receives a nullable GetValueAddServiceDetailResponse, on
 * top of BaseView.
 */
package com.wellalor.zgbmapp.ui.valueAddedService

import com.wellalor.zgbmapp.ui.valueAddedService.entity.GetValueAddServiceDetailResponse
import com.zendatro.netlib.baseUI.BaseView

interface IValueAddedServiceDetailView : BaseView{
    fun onGetServiceDetail(model: GetValueAddServiceDetailResponse?)
}
