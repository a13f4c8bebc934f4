/*
 * Callback contract for the renewal check/detail screen. A presenter reports each server result
 * through one of these methods: prices, company data, uploaded files, application detail, order
 * deletion and PDF addresses. Every parameter is nullable, so an implementer must cope with a null
 * response.
 */
package com.wellalor.zgbmapp.ui.businessInfoChange.extension

import com.wellalor.zgbmapp.ui.businessInfoChange.add.entity.GetPdfUrlResponse
import com.wellalor.zgbmapp.ui.businessInfoChange.extension.entity.GetChangAndResumePriceResponse
import com.wellalor.zgbmapp.ui.businessInfoChange.extension.entity.GetCodeResumeDetailResponse
import com.wellalor.zgbmapp.ui.enterpriseRegister.entity.GetBranchDetailBySnResponse
import com.wellalor.zgbmapp.ui.enterpriseRegister.entity.GetCodeChangeFileResponse
import com.wellalor.zgbmapp.ui.mineOrder.entity.DelMineOrderResponse
import com.wellalor.zgbmapp.ui.mineOrder.entity.GetDownloadInvoicePdfResponse
import com.zendatro.netlib.baseUI.BaseView

/**
 * Extends BaseView, so implementers must also provide whatever BaseView declares.
 */
interface IBusinessExtensionCheckView : BaseView {
    /**
     * 获取年费价格
     */
    fun onGetChangAndResumePrice(getChangAndResumePriceResponse: GetChangAndResumePriceResponse?)

    /**
     * 根据sn带出办理企业信息
     */
    fun onGetBranchDetailBySn(model: GetBranchDetailBySnResponse?)

    /**
     * 查询已上传的资质文件
     */
    fun onGetCodeChangeFileResponse(model: GetCodeChangeFileResponse?)

    /**
     * 获取续展码申请详情
     */
    fun onGetCodeResumeDetail(model: GetCodeResumeDetailResponse?)

    /**
     * 删除订单
     */
    fun onDelSucceed(model: DelMineOrderResponse?)

    /**
     * 获取发票下载pdf地址
     */
    fun onGetDownloadInvoicePdf(model: GetDownloadInvoicePdfResponse?)

    /**
     * 获取续展申请单pdf
     */
    fun onGetPdfUrl(model: GetPdfUrlResponse?)
}
