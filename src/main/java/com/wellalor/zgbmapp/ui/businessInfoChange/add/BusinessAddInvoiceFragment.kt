/*
 * Fragment that supplies the add-invoice layout id and creates its own BusinessAddPresenter;
 * fetchData and init do nothing.
 */
package com.wellalor.zgbmapp.ui.businessInfoChange.add

import android.os.Bundle

import com.wellalor.zgbmapp.R
import com.zendatro.netlib.MvpFragment

class BusinessAddInvoiceFragment : MvpFragment<BusinessAddPresenter>(), IBusinessAddInvoiceView {
    override fun fetchData() {
    }

    override fun createPresenter(): BusinessAddPresenter = BusinessAddPresenter(this)

    override fun getFragmentViewId(): Int {
        return R.layout.fragment_business_add_invoice
    }

    override fun init(savedInstanceState: Bundle?) {

    }

}
