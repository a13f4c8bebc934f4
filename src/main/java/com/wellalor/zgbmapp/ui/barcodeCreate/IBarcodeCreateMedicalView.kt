/*
 * Declares the callbacks a medical device code screen implements for BarcodeCreatePresenter:
 * created QR content, the GTIN check code result (which also arrives when the request fails), and
 * the loading pair.
 */
package com.wellalor.zgbmapp.ui.barcodeCreate

import com.wellalor.zgbmapp.ui.barcodeCreate.entity.CreateQRcodeResponse
import com.wellalor.zgbmapp.ui.checkCodeCalculation.entity.CheckCodeByGtinResponse
import com.zendatro.netlib.baseUI.BaseView

interface IBarcodeCreateMedicalView : BaseView {

    fun onGetBarcodeCreateContent(model: CreateQRcodeResponse?)

    fun onGetCheckCodeByGtin(model: CheckCodeByGtinResponse?)


    /**
     * 显示加载创建中界面
     */
    fun showCreateLoading()


    /**
     * 关闭加载创建中界面
     */
    fun dismiassCreateLoading()

}
