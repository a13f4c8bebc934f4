/*
 * Defines the callback through which a view receives a possibly null event file list response.
 */
package com.wellalor.zgbmapp.ui.trainingEvent

import com.wellalor.zgbmapp.ui.trainingEvent.entity.GetEventFileListResponse
import com.zendatro.netlib.baseUI.BaseView

interface ICenterEventDetailView: BaseView {
    fun onGetEventFileList(model: GetEventFileListResponse?)
}
