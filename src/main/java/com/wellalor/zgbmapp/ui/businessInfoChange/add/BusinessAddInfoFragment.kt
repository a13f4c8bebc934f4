/*
 * Fragment that supplies the add-info layout id and creates its own BusinessAddPresenter;
 * fetchData and init are empty.
 */
package com.wellalor.zgbmapp.ui.businessInfoChange.add

import android.os.Bundle

import com.wellalor.zgbmapp.R
import com.zendatro.netlib.MvpFragment

class BusinessAddInfoFragment : MvpFragment<BusinessAddPresenter>(), IBusinessAddInfoView {
    override fun fetchData() {
    }

    override fun createPresenter(): BusinessAddPresenter = BusinessAddPresenter(this)

    override fun getFragmentViewId(): Int  = R.layout.fragment_business_add_info

    override fun init(savedInstanceState: Bundle?) {
    }
}
