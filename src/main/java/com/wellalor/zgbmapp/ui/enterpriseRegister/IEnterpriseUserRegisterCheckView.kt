/*
 * View callbacks for the registration check screen. They cover the invoice PDF download, order
 * deletion, the change file, the registration data and the PDF url responses. Every model is
 * nullable, so each handler must cope with a null result.
 */
package com.wellalor.zgbmapp.ui.enterpriseRegister

import com.wellalor.zgbmapp.ui.enterpriseRegister.entity.GetCodeChangeFileResponse
import com.wellalor.zgbmapp.ui.enterpriseRegister.entity.GetCodeRegisterResponse
import com.wellalor.zgbmapp.ui.enterpriseRegister.entity.GetPdfUrlResponse
import com.wellalor.zgbmapp.ui.mineOrder.entity.DelMineOrderResponse
import com.wellalor.zgbmapp.ui.mineOrder.entity.GetDownloadInvoicePdfResponse
import com.zendatro.netlib.baseUI.BaseView

interface IEnterpriseUserRegisterCheckView: BaseView {
    fun onGetDownloadInvoicePdf(model: GetDownloadInvoicePdfResponse?)
    fun onDelSucceed(model: DelMineOrderResponse?)
    fun onGetCodeChangeFileResponse(model: GetCodeChangeFileResponse?)
    fun onGetCodeRegisterData(model: GetCodeRegisterResponse?)
    fun onGetPdfUrlAddress(model: GetPdfUrlResponse?)
}
