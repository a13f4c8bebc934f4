/*
 * Lets a presenter deliver check-code data for a GTIN and a created QR code, both possibly null,
 * and show or hide a loading indicator during creation.
 */
package com.wellalor.zgbmapp.ui.qrcodeCreate

import com.wellalor.zgbmapp.ui.barcodeCreate.entity.CreateQRcodeResponse
import com.wellalor.zgbmapp.ui.checkCodeCalculation.entity.CheckCodeByGtinResponse
import com.zendatro.netlib.baseUI.BaseView

interface IQrcodeCreateMedicalView : BaseView {
    /**
     * 获取条码包含的校验码信息
     */
    fun onGetCheckCodeByGtin(model: CheckCodeByGtinResponse?)

    /**
     * 已经生成条码
     * @param model CreateQRcodeResponse
     */
    fun onGetQrCodeContent(model: CreateQRcodeResponse?)

    fun showCreateLoading()

    fun dismiassCreateLoading()
}
