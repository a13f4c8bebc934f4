/*
 * A view type for the invoice step that adds nothing beyond BaseView.
 */
package com.wellalor.zgbmapp.ui.businessInfoChange.extension

import com.zendatro.netlib.baseUI.BaseView

interface IBusinessExtensionInvoiceView : BaseView
