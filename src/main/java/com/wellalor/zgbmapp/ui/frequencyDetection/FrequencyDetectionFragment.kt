/*
 * Shows one page of the frequency detection screen by inflating its layout. init and fetchData do
 * nothing, and the presenter it creates only attaches this fragment as its view.
 */
package com.wellalor.zgbmapp.ui.frequencyDetection

import android.os.Bundle

import com.wellalor.zgbmapp.R
import com.zendatro.netlib.MvpFragment

class FrequencyDetectionFragment : MvpFragment<FrequencyDetectionPresenter>(), IFrequencyDetectionView {


    override fun createPresenter(): FrequencyDetectionPresenter {
        return FrequencyDetectionPresenter(this)
    }

    override fun init(saveInstanceState: Bundle?) {

    }


    override fun getFragmentViewId(): Int {
        return R.layout.fragment_frequency_detection
    }


    override fun fetchData() {

    }

    companion object {
        /**
         * Sets an empty arguments Bundle, so the page carries no parameters.
         */
        fun newInstance(): FrequencyDetectionFragment {
            val fragment = FrequencyDetectionFragment()
            fragment.arguments = Bundle()
            return fragment
        }
    }

}
