/*
 * View contract for the invoice screen; it adds nothing to BaseView.
 */
package com.wellalor.zgbmapp.ui.businessInfoChange.changeExtension

import com.zendatro.netlib.baseUI.BaseView

interface IBusinessChangeExtensionInvoiceView : BaseView {
}
