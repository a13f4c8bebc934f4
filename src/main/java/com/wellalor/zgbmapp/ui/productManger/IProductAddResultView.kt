/*
 * Marker view contract for the product-add result screen, adding nothing to BaseView.
 */
package com.wellalor.zgbmapp.ui.productManger

import com.zendatro.netlib.baseUI.BaseView

interface IProductAddResultView : BaseView {

}
