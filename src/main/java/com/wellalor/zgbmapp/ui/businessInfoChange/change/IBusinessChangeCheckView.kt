/*
 * View contract for the code-change check screen: the presenter calls one method for each response
 * type it loads, covering branch detail, price, change detail, PDF url, order deletion, invoice
 * PDF and change files. Every model parameter is nullable, so implementations must handle a null
 * result.
 */
package com.wellalor.zgbmapp.ui.businessInfoChange.change

import com.wellalor.zgbmapp.ui.businessInfoChange.add.entity.GetPdfUrlResponse
import com.wellalor.zgbmapp.ui.businessInfoChange.change.entity.GetChangeDetailResponse
import com.wellalor.zgbmapp.ui.businessInfoChange.change.entity.GetCodeChangePriceResponse
import com.wellalor.zgbmapp.ui.enterpriseRegister.entity.GetBranchDetailBySnResponse
import com.wellalor.zgbmapp.ui.enterpriseRegister.entity.GetCodeChangeFileResponse
import com.wellalor.zgbmapp.ui.mineOrder.entity.DelMineOrderResponse
import com.wellalor.zgbmapp.ui.mineOrder.entity.GetDownloadInvoicePdfResponse
import com.zendatro.netlib.baseUI.BaseView

interface IBusinessChangeCheckView : BaseView {
    fun onGetBranchDetailBySn(model: GetBranchDetailBySnResponse?)
    fun onGetCodeChangePrice(model: GetCodeChangePriceResponse?)
    fun onGetChangeDetail(model: GetChangeDetailResponse?)
    fun onGetPdfUrl(model: GetPdfUrlResponse?)
    fun onDelSucceed(model: DelMineOrderResponse?)
    fun onGetDownloadInvoicePdf(model: GetDownloadInvoicePdfResponse?)

    /**
     * Receives the change file list that comes from the codeManagement getFile endpoint.
     */
    fun onGetCodeChangeFileResponse(model: GetCodeChangeFileResponse?)

}
