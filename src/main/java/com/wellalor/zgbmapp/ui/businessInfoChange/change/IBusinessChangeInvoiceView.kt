/*
 * Extends BaseView without adding any callbacks of its own.
 */
package com.wellalor.zgbmapp.ui.businessInfoChange.change

import com.zendatro.netlib.baseUI.BaseView

interface IBusinessChangeInvoiceView : BaseView {
}
