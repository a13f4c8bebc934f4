/*
 * Fragment that gives the MvpFragment base the invoice layout and builds its own
 * BusinessChangeExtensionPresenter, so each instance holds a separate presenter.
 */
package com.wellalor.zgbmapp.ui.businessInfoChange.changeExtension

import android.os.Bundle

import com.wellalor.zgbmapp.R
import com.zendatro.netlib.MvpFragment

class BusinessChangeExtensionInvoiceFragment :
    MvpFragment<BusinessChangeExtensionPresenter>(),
    IBusinessChangeExtensionInvoiceView {

    /**
     * Passing this makes the fragment the presenter's IBusinessChangeExtensionInvoiceView.
     */
    override fun createPresenter(): BusinessChangeExtensionPresenter {
        return BusinessChangeExtensionPresenter(this)
    }

    override fun getFragmentViewId(): Int = R.layout.fragment_change_business_extension_invoice

    override fun init(savedInstanceState: Bundle?) {

    }

    override fun fetchData() {

    }
}
