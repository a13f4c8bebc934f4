/*
 * Callbacks that deliver two results to the screen: the outcome of a product submission and a list
 * of net-content options.
 */
package com.wellalor.zgbmapp.ui.missingProduct

import com.wellalor.zgbmapp.ui.missingProduct.entity.CorrectModifyProductResponse
import com.wellalor.zgbmapp.ui.productManger.entity.NetContentResponse
import com.zendatro.netlib.baseUI.BaseView

interface IAdditionalRecordProductActivityView: BaseView {
    /**
     * The response is nullable, so implementations must cope with a missing result.
     */
    fun onSumbitResult(model: CorrectModifyProductResponse?)
    fun onGetNetContentList(netContentResponse: NetContentResponse?)
}
