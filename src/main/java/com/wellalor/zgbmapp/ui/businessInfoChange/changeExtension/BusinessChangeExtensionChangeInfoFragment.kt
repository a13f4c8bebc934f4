/*
 * Fragment that gives the MvpFragment base the change-info layout and builds its own
 * BusinessChangeExtensionPresenter, so each instance holds a separate presenter.
 */
package com.wellalor.zgbmapp.ui.businessInfoChange.changeExtension

import android.os.Bundle

import com.wellalor.zgbmapp.R
import com.zendatro.netlib.MvpFragment

class BusinessChangeExtensionChangeInfoFragment :
    MvpFragment<BusinessChangeExtensionPresenter>(),
    IBusinessChangeExtensionChangeInfoView {

    /**
     * Passing this makes the fragment the presenter's IBusinessChangeExtensionChangeInfoView.
     */
    override fun createPresenter(): BusinessChangeExtensionPresenter {
        return BusinessChangeExtensionPresenter(this)
    }

    override fun getFragmentViewId(): Int = R.layout.fragment_business_change_extension_change_info

    override fun init(savedInstanceState: Bundle?) {

    }

    override fun fetchData() {

    }
}
