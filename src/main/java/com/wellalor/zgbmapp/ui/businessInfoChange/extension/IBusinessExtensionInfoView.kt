/*
 * Callback contract for the renewal info screen: one result for the annual fee and one for the
 * full barcode list.
 */
package com.wellalor.zgbmapp.ui.businessInfoChange.extension

import com.wellalor.zgbmapp.ui.businessInfoChange.extension.entity.ExtensionGetCodesResponse
import com.wellalor.zgbmapp.ui.businessInfoChange.extension.entity.GetChangAndResumePriceResponse
import com.zendatro.netlib.baseUI.BaseView

/**
 * Unlike the sibling views, both parameters here are non-null types.
 */
interface IBusinessExtensionInfoView : BaseView {
    /**
     * 获取年费价格
     */
    fun onGetChangAndResumePrice(getChangAndResumePriceResponse: GetChangAndResumePriceResponse)

    /**
     * 获取所有条形码列表
     */
    fun onGetCodes(extensionGetCodesResponse: ExtensionGetCodesResponse)

}
