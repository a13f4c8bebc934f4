/*
 * Shows one knowledge entry as HTML in a WebView, with one fragment per tab. newInstance puts the
 * entry id in the arguments bundle, and init copies it into mId. fetchData then asks the presenter
 * for the detail, and onGetDetail either renders the content or toasts the server message. The
 * query icon calls back into the host, so this fragment must be attached to
 * BarcodeDetectionIndexActivity.
 */
package com.wellalor.zgbmapp.ui.barcodeDetection

import android.os.Bundle
import android.view.View
import android.webkit.WebView
import android.widget.ImageView
import com.wellalor.zgbmapp.R
import com.wellalor.zgbmapp.ui.barcodeKnowledge.entity.BarcodeKnowledgeDetailResponse
import com.wellalor.zgbmapp.util.BusinessConst
import com.zendatro.netlib.MvpFragment

class BarcodeDetectionFragment : MvpFragment<BarcodeDetectionPresenter>(), IBarcodeDetectionView {

    companion object {
        val ARGUMENT_ID = "ArgumentId"
        fun newInstance(id: String): BarcodeDetectionFragment {
            val fragment = BarcodeDetectionFragment()
            val bundle = Bundle()
            bundle.putString(ARGUMENT_ID, id)
            fragment.arguments = bundle
            return fragment
        }
    }

    lateinit var mId: String

    override fun createPresenter(): BarcodeDetectionPresenter {
        return BarcodeDetectionPresenter(this)
    }

    override fun getFragmentViewId(): Int {
        return R.layout.fragment_barcode_detection
    }

    override fun init(savedInstanceState: Bundle?) {
        // A missing argument becomes an empty id, and fetchData still sends that id.
        mId = arguments?.getString(ARGUMENT_ID)?:""


        // User type 0 only hides the icon; the click listener below is still attached.
        if (BusinessConst.getUserType(activity) == 0){
            view!!.findViewById<ImageView>(R.id.ivToQuery).visibility = View.GONE
        }

        view!!.findViewById<ImageView>(R.id.ivToQuery).setOnClickListener {
            (activity as BarcodeDetectionIndexActivity).onQuery()
        }
    }

    override fun fetchData() {
        mPresenter.onGetKnowledgeDetail(mId)
    }

    override fun onGetDetail(model: BarcodeKnowledgeDetailResponse?) {
        if (model?.code == "0"){
            view!!.findViewById<WebView>(R.id.webViewBarcodeDetection).loadDataWithBaseURL(null, model.data?.content, "text/html", "UTF-8", null)
            // This is set only when the code is "0", so a failed response leaves the flag
            // unchanged.
            isDataInitiated = true
        }else{
            showToast(model?.msg)
        }
    }

}
