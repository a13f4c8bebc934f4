/*
 * Callbacks that the change-and-extension detail presenter uses to hand results back to its
 * screen: the material list, branch details by application number, the change detail itself, its
 * price, an invoice PDF download, a PDF url and a deletion result. Every response parameter is
 * nullable, so each implementation must handle a null model, and each method returns nothing.
 */
package com.wellalor.zgbmapp.ui.businessInfoChange.changeExtension

import com.wellalor.zgbmapp.ui.businessInfoChange.add.entity.GetPdfUrlResponse
import com.wellalor.zgbmapp.ui.businessInfoChange.changeExtension.entity.ChangeAndResumePriceResponse
import com.wellalor.zgbmapp.ui.businessInfoChange.changeExtension.entity.GetChangeAndResumeDetailResponse
import com.wellalor.zgbmapp.ui.enterpriseRegister.entity.GetBranchDetailBySnResponse
import com.wellalor.zgbmapp.ui.enterpriseRegister.entity.GetCodeChangeFileResponse
import com.wellalor.zgbmapp.ui.mineOrder.entity.DelMineOrderResponse
import com.wellalor.zgbmapp.ui.mineOrder.entity.GetDownloadInvoicePdfResponse
import com.zendatro.netlib.baseUI.BaseView

//变更与延续 明细查看
interface IBusinessChangeExtensionCheckView : BaseView {
    //获取变更资料列表
    fun onGetCodeChangeFileResponse(model: GetCodeChangeFileResponse?)

    //根据申请号获取下级分支的明细列表
    fun onGetBranchDetailBySn(model: GetBranchDetailBySnResponse?)

    fun onGetChangAndResumeDetail(getChangeAndResumeDetailResponse: GetChangeAndResumeDetailResponse?)//获取变更与延续明细

    fun onGetDownloadInvoicePdf(model: GetDownloadInvoicePdfResponse?)//下载发票

    fun onDelSucceed(model: DelMineOrderResponse?)//删除成功

    fun onGetChangeAndResumePrice(getChangAndResumePriceResponse: ChangeAndResumePriceResponse?)//获取变更与延续价格

    fun onGetPdfUrl(model: GetPdfUrlResponse?)//pdf
}
