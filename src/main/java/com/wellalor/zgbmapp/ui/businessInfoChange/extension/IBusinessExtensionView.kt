/*
 * Callback contract for the main renewal form. A presenter delivers results for fetching prices,
 * codes and company data, checking codes, and adding, editing or loading a renewal application.
 * Each parameter is nullable, so every handler must check for a missing response before reading
 * fields.
 */
package com.wellalor.zgbmapp.ui.businessInfoChange.extension

import com.wellalor.zgbmapp.ui.businessInfoChange.change.entity.GetFirmResponse
import com.wellalor.zgbmapp.ui.businessInfoChange.extension.entity.AddCodeResumeResponse
import com.wellalor.zgbmapp.ui.businessInfoChange.extension.entity.CodeResumeCheckCodesResponse
import com.wellalor.zgbmapp.ui.businessInfoChange.extension.entity.ExtensionGetCodesResponse
import com.wellalor.zgbmapp.ui.businessInfoChange.extension.entity.GetChangAndResumePriceResponse
import com.wellalor.zgbmapp.ui.businessInfoChange.extension.entity.GetCodeResumeDetailResponse
import com.wellalor.zgbmapp.ui.businessInfoChange.extension.entity.UpdateCodeResumeResponse
import com.zendatro.netlib.baseUI.BaseView

/**
 * Extends BaseView. onGetAllCodes takes the same ExtensionGetCodesResponse type that
 * ExtensionSelectedCodeActivity filters by codeType.
 */
interface IBusinessExtensionView : BaseView {
    /**
     * 获取年费价格
     */
    fun onGetChangAndResumePrice(getChangAndResumePriceResponse: GetChangAndResumePriceResponse?)

    /**
     * 获取所有条形码列表
     */
    fun onGetAllCodes(extensionGetCodesResponse: ExtensionGetCodesResponse?)

    /**
     * 查询企业信息
     */
    fun onGetFirm(model: GetFirmResponse?)

    /**
     * 查询条形码
     */
    fun onCheckCode(model: CodeResumeCheckCodesResponse?)

    /**
     * 添加续展码申请
     */
    fun onAddCodeResume(addCodeResumeResponse: AddCodeResumeResponse?)

    /**
     * 编辑续展码申请
     */
    fun onUpdateCodeResume(model: UpdateCodeResumeResponse?)

    /**
     * 获取续展码申请详情
     */
    fun onGetCodeResumeDetail(model: GetCodeResumeDetailResponse?)

}
