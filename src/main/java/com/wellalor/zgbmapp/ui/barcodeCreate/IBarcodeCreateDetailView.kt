/*
 * Declares the callbacks a general barcode creation screen implements for BarcodeCreatePresenter:
 * barcode detail, created content, GTIN check code results, and the loading pair around creation.
 * Every result parameter is nullable.
 */
package com.wellalor.zgbmapp.ui.barcodeCreate

import com.wellalor.zgbmapp.ui.barcodeCreate.entity.BarcodeDetailResponse
import com.wellalor.zgbmapp.ui.barcodeCreate.entity.CreateQRcodeResponse
import com.wellalor.zgbmapp.ui.checkCodeCalculation.entity.CheckCodeByGtinResponse
import com.zendatro.netlib.baseUI.BaseView

interface IBarcodeCreateDetailView : BaseView {

    fun onGetBarcodeDetail(barcodeDetailResponse: BarcodeDetailResponse?)

    fun onGetBarcodeCreateContent(createQRcodeResponse: CreateQRcodeResponse?)
    /**
     * 获取GTIN校验码
     */
    fun onGetCheckCode(model: CheckCodeByGtinResponse?)


    /**
     * 显示加载创建中界面
     */
    fun showCreateLoading()


    /**
     * 关闭加载创建中界面
     */
    fun dismiassCreateLoading()

}
