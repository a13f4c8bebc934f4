/*
 * Lets a presenter hand back a created QR code, possibly null, and switch a creation loading
 * indicator on and off.
 */
package com.wellalor.zgbmapp.ui.qrcodeCreate

import com.wellalor.zgbmapp.ui.barcodeCreate.entity.CreateQRcodeResponse
import com.zendatro.netlib.baseUI.BaseView

interface IQrcodeCreateDetailView : BaseView {
    /**
     * 已经生成条码
     * @param model CreateQRcodeResponse
     */
    fun onGetQrCodeContent(model: CreateQRcodeResponse?)

    fun showCreateLoading()

    fun dismiassCreateLoading()
}
