/*
 * Fragment that inflates fragment_business_change_invoice and serves as the
 * IBusinessChangeInvoiceView of its own BusinessChangePresenter.
 */
package com.wellalor.zgbmapp.ui.businessInfoChange.change

import android.os.Bundle

import com.wellalor.zgbmapp.R
import com.zendatro.netlib.MvpFragment

class BusinessChangeInvoiceFragment : MvpFragment<BusinessChangePresenter>(), IBusinessChangeInvoiceView {

    override fun getFragmentViewId(): Int {
        return R.layout.fragment_business_change_invoice
    }

    override fun init(savedInstanceState: Bundle?) {

    }

    /**
     * Passing this binds the new presenter to this fragment as its view.
     */
    override fun createPresenter(): BusinessChangePresenter {
        return BusinessChangePresenter(this)
    }

    override fun fetchData() {

    }
}
