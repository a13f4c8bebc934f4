package com.wellalor.zgbmapp.ui.businessInfoChange.add

import com.wellalor.zgbmapp.ui.businessInfoChange.add.entity.AddCodeUploadFileResponse
import com.wellalor.zgbmapp.ui.businessInfoChange.add.entity.GetPdfUrlResponse
import com.zendatro.netlib.baseUI.BaseView

/**
 * Callbacks that the presenter uses to hand back the upload result (with the onlinePay flag
 * unchanged) and the PDF URL reply; both receive nullable models.
 */
interface IBusinessAddUploadView : BaseView {
    fun onAddCodeUploadFile(model: AddCodeUploadFileResponse?, onlinePay: Boolean)
    fun onGetPdfUrl(model: GetPdfUrlResponse?)
}
