/*
 * Callbacks that deliver two nullable results: the response to a status change for a product's
 * code and the list of missing products.
 */
package com.wellalor.zgbmapp.ui.missingProduct

import com.wellalor.zgbmapp.ui.missingProduct.entity.CorrectGetCorrectListResponse
import com.wellalor.zgbmapp.ui.missingProduct.entity.CorrectModifyCorrectGtinResponse
import com.zendatro.netlib.baseUI.BaseView

interface IMissingProductView: BaseView {
    /**
     * May receive null, so implementations should check it before reading any fields.
     */
    fun onUpdateProudctStatus(correctModifyCorrectGtinResponse: CorrectModifyCorrectGtinResponse?)
    fun onGetMissingProduct(correctListResponse: CorrectGetCorrectListResponse?)
}
