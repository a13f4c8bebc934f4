/*
 * Callbacks for the change-and-extension application form: lookups for the firm, certificate
 * categories, change categories and all goods classes, a check of whether the user may apply to
 * extend the chosen goods, and the results of adding, pricing, loading and updating an
 * application. Each response arrives as a nullable model and every method returns nothing, so
 * implementations must check for null before reading a response.
 */
package com.wellalor.zgbmapp.ui.businessInfoChange.changeExtension

import com.wellalor.zgbmapp.ui.businessInfoChange.change.entity.GetBgzmTypeResponse
import com.wellalor.zgbmapp.ui.businessInfoChange.change.entity.GetFirmResponse
import com.wellalor.zgbmapp.ui.businessInfoChange.change.entity.GetFirmTypeResponse
import com.wellalor.zgbmapp.ui.businessInfoChange.changeExtension.entity.ChangAndResumeResponse
import com.wellalor.zgbmapp.ui.businessInfoChange.changeExtension.entity.ChangeAndResumePriceResponse
import com.wellalor.zgbmapp.ui.businessInfoChange.changeExtension.entity.GetChangeAndResumeDetailResponse
import com.wellalor.zgbmapp.ui.businessInfoChange.changeExtension.entity.UpdateChangeAndResumeDetailResponse
import com.wellalor.zgbmapp.ui.businessInfoChange.extension.entity.CodeResumeCheckCodesResponse
import com.wellalor.zgbmapp.ui.businessInfoChange.extension.entity.ExtensionGetCodesResponse
import com.zendatro.netlib.baseUI.BaseView

interface IBusinessChangeExtensionView : BaseView {
    /**
     * Delivers the firm lookup result, which may be null like every model in this interface.
     */
    fun onGetFirm(model: GetFirmResponse?)

    fun onGetFirmType(model: GetFirmTypeResponse?)//获取证照类别

    fun onCheckCode(model: CodeResumeCheckCodesResponse?)//检查用户是否可以申请延续这些商品
    fun onGetBgzmType(model: GetBgzmTypeResponse?)//获取变更类别

    fun onGetAllCodes(extensionGetCodesResponse: ExtensionGetCodesResponse?)//获取所有商品分类

    fun onAddChangAndResume(changAndResumeResponse: ChangAndResumeResponse?)//添加变更与延续

    fun onGetChangeAndResumePrice(getChangAndResumePriceResponse: ChangeAndResumePriceResponse?)//填写明细获取价格

    fun onGetChangAndResumeDetail(getChangeAndResumeDetailResponse: GetChangeAndResumeDetailResponse?)//获取变更与延续明细

    fun onUpdateChangeAndReusme(model: UpdateChangeAndResumeDetailResponse?)//更新变更与延续明细
}
