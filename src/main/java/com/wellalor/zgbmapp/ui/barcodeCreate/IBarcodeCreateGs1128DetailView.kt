/*
 * Declares the callbacks a GS1-128 creation screen implements for BarcodeCreatePresenter: the AI
 * code list, generated barcode content, the GS1 check code, and the loading pair shown while a
 * barcode is created. Result parameters are nullable.
 */
package com.wellalor.zgbmapp.ui.barcodeCreate

import com.wellalor.zgbmapp.ui.barcodeCreate.entity.CheckGs1CodeResponse
import com.wellalor.zgbmapp.ui.barcodeCreate.entity.CreateQRcodeResponse
import com.wellalor.zgbmapp.ui.barcodeCreate.entity.GetAiCodeListResponse
import com.zendatro.netlib.baseUI.BaseView

interface IBarcodeCreateGs1128DetailView : BaseView {

    /**
     * 获取关键字列表
     */
    fun onGetAiList(model: GetAiCodeListResponse?)

    /**
     * 获取生成GS1条码信息字符串
     */
    fun onGetGS1128BarcodeCreateContent(createQRcodeResponse: CreateQRcodeResponse?)
    /**
     * 生成GS1条码校验码
     */
    fun onGetGS1CheckCode(model: CheckGs1CodeResponse?)
    /**
     * 显示加载创建中界面
     */
    fun showCreateLoading()


    /**
     * 关闭加载创建中界面
     */
    fun dismiassCreateLoading()

}
