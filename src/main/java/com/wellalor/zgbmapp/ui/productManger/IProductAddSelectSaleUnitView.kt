/*
 * Empty view contract for sale-unit selection that adds nothing to BaseView.
 */
package com.wellalor.zgbmapp.ui.productManger

import com.zendatro.netlib.baseUI.BaseView

interface IProductAddSelectSaleUnitView : BaseView {
}
