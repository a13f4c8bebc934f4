/*
 * Hosts a tabbed pager of knowledge entries for one category. init reads the type and title
 * extras, shows the title and asks the presenter for the tab list. onGetTabs then builds one tab
 * title and one BarcodeDetectionFragment per entry, in the order the server sent them, and links
 * the tab group to the pager. onQuery is called from a fragment's icon and opens the query submit
 * screen with a consult type picked by the title.
 */
package com.wellalor.zgbmapp.ui.barcodeDetection

import android.content.Intent
import android.os.Bundle
import android.support.v4.view.ViewPager
import com.wellalor.zgbmapp.R
import com.wellalor.zgbmapp.ui.barcodeKnowledge.entity.BarcodeKnowledgeListResponse
import com.wellalor.zgbmapp.ui.barcodeQuery.BarcodeQuerySubmitActivity
import com.wellalor.zgbmapp.ui.barcodeQuery.entity.GetBarcodeQueryTypeResponse
import com.wellalor.zgbmapp.ui.other.CommonPagerAdapter
import com.wellalor.zgbmapp.util.GsonUtil
import com.wellalor.zgbmapp.widget.CommonPageTitle
import com.wellalor.zgbmapp.widget.CommonTabGroup
import com.zendatro.netlib.MvpActivity

class BarcodeDetectionIndexActivity : MvpActivity<BarcodeDetectionPresenter>(), IBarcodeDetectionIndexView {
    companion object {
        val INTENT_TYPE = "IntentType"
        val INTENT_TITLE = "IntentTitle"
    }

    override fun getActivityViewId(): Int {
        return R.layout.activity_barcode_detection_index
    }

    override fun createPresenter(): BarcodeDetectionPresenter {
        return BarcodeDetectionPresenter(this)
    }

    private lateinit var mType:String
    private lateinit var mTitle:String

    override fun init(savedInstanceState: Bundle?) {
        // The launching intent is expected to carry both the type and the title extras.
        mType = intent.extras.getString(INTENT_TYPE)
        mTitle = intent.extras.getString(INTENT_TITLE)

        val pageTitle = findViewById<CommonPageTitle>(R.id.pageTitle)
        pageTitle.setTvTitle(mTitle)

        mPresenter.onGetTabs(mType)
    }

    override fun onGetTabs(model: BarcodeKnowledgeListResponse?) {
        if (model?.code == "0"){
            val displays = ArrayList<String>()
            val fragments = ArrayList<BarcodeDetectionFragment>()
            (model.data?: ArrayList()).forEach {
                displays.add(it.title)
                fragments.add(BarcodeDetectionFragment.newInstance(it.id))
            }
            // An empty or null list returns here, so the pager gets no adapter and no tabs are
            // shown.
            if(displays.size == 0){
                return
            }
            findViewById<CommonTabGroup>(R.id.commonTabGroup).setTabList(displays)
            findViewById<ViewPager>(R.id.viewPagerMain).adapter = CommonPagerAdapter(supportFragmentManager,fragments)
            // Keeps every page alive: with 4 tabs the limit is 3, so no fragment is destroyed
            // while swiping between them.
            findViewById<ViewPager>(R.id.viewPagerMain).offscreenPageLimit = displays.size - 1
            findViewById<CommonTabGroup>(R.id.commonTabGroup).setViewPager(findViewById<ViewPager>(R.id.viewPagerMain))

        }else{
            showToast(model?.msg)
        }
    }

    fun onQuery(){
        val type = GetBarcodeQueryTypeResponse.ConsultTypeData()
        // Only these two titles set a type. Any other title sends a ConsultTypeData with its
        // fields left as constructed.
        if (mTitle == "条码检测"){
            type.typeId = "tiaomajiance"
            type.typeName = "条码检测"
        }else if(mTitle == "射频检测"){
            type.typeId = "rfidjiance"
            type.typeName = "RFID检测"
        }
        val intent = Intent(this,BarcodeQuerySubmitActivity::class.java)
        // The consult type is passed as a JSON string made by GsonUtil, so the receiving screen
        // must parse it back.
        intent.putExtra(BarcodeQuerySubmitActivity.INTENT_CONSULT_TYPE, GsonUtil.toJsonString(type))
        startActivity(intent)
    }
}
