package com.wellalor.zgbmapp.ui.mineScanningHistory

import com.wellalor.zgbmapp.ui.barcodeCheck.entity.GetProductInfoByGtinResponse
import com.zendatro.netlib.baseUI.BaseView

/**
 * View callback that receives product information looked up by GTIN, here always non-null.
 */
interface IProductResultView : BaseView {
    fun onGetProductInfoByGtin(model: GetProductInfoByGtinResponse)
}
