/*
 * Shows a three-column grid of eleven fixed tool entries and opens the matching screen when one is
 * tapped. init builds the item list, hands it to BarcodeKnowledgeAdapter with a click listener,
 * and attaches the adapter to the RecyclerView. A tap first logs the item's analyticName, then
 * picks the target activity by comparing the item's display text. A label in the list and its
 * branch in the when must therefore match exactly. Every target goes through
 * startActivityAndCheckLogin, which sends users whose type is 0 to the login screen instead.
 */
package com.wellalor.zgbmapp.ui.barcodeKnowledge

import android.content.Intent
import android.os.Bundle
import android.support.v7.widget.GridLayoutManager
import com.wellalor.zgbmapp.R
import com.wellalor.zgbmapp.ui.barcodeCheck.BarcodeCheckActivity
import com.wellalor.zgbmapp.ui.barcodeCreate.BarcodeCreateIndexActivity
import com.wellalor.zgbmapp.ui.barcodeKnowledge.entity.BaseKnowledgeItemData
import com.wellalor.zgbmapp.ui.bicycleCode.BicycleCodeActivity
import com.wellalor.zgbmapp.ui.categroySearch.CategorySearchIndexActivity
import com.wellalor.zgbmapp.ui.checkCodeCalculation.CheckCodeCalculationActivity
import com.wellalor.zgbmapp.ui.contacts.ContactActivity
import com.wellalor.zgbmapp.ui.loginAndRegister.LoginActivity
import com.wellalor.zgbmapp.ui.medicalTraceability.MedicalTraceabilityActivity
import com.wellalor.zgbmapp.ui.prefixCode.PrefixCodeActivity
import com.wellalor.zgbmapp.ui.qrcodeCreate.QrCodeCreateIndexActivity
import com.wellalor.zgbmapp.ui.queryForeignCode.QueryForeignCodeActivity
import com.wellalor.zgbmapp.ui.queryGLN.QueryGLNActivity
import com.wellalor.zgbmapp.ui.shortCodeQuery.ShortCodeQueryActivity
import com.wellalor.zgbmapp.util.AnalyticsUtil
import com.wellalor.zgbmapp.util.BusinessConst
import com.zendatro.netlib.MvpActivity
import kotlinx.android.synthetic.main.activity_bar_code_knowledge_base.*

/**
 * 工具列表Activity
 */
class ToolBaseActivity : MvpActivity<BarcodeKnowledgePresenter>(), IBarcodeKnowledgeView {

    // Layout resource for this screen; init relies on it containing the rvBarcodeKnowledge view
    // reached through the synthetic import.
    override fun getActivityViewId(): Int {
        return R.layout.activity_bar_code_knowledge_base
    }

    // The presenter receives this activity as its IBarcodeKnowledgeView.
    override fun createPresenter(): BarcodeKnowledgePresenter {

        return BarcodeKnowledgePresenter(this)
    }

    // The saved state is ignored, so the grid is rebuilt from the same fixed list every time.
    override fun init(savedInstanceState: Bundle?) {

        //设置RecyclerView的布局
        rvBarcodeKnowledge.layoutManager = GridLayoutManager(this, 3)
        rvBarcodeKnowledge.addItemDecoration(BarcodeKnowledgeItemDecoration())
        //初始化数据
        val barcodeList: MutableList<BaseKnowledgeItemData> = ArrayList()
        //增加厂商识别代码查询
        barcodeList.add(BaseKnowledgeItemData(R.mipmap.icon_tool_code_query,
                "厂商识别代码查询", "0", "toolGcpQuery"))
        //增加医疗追溯
        barcodeList.add(BaseKnowledgeItemData(R.mipmap.icon_barcode_medical,
                "医疗追溯", "0", "toolMedicalTrace"))

        //增加一维条码生成
        barcodeList.add(BaseKnowledgeItemData(R.mipmap.icon_tool_barcode_create,
                "一维条码生成", "0", "toolBarcodeCreate"))
        //增加二维条码生成
        barcodeList.add(BaseKnowledgeItemData(R.mipmap.icon_tool_qrcode_create,
                "二维条码生成", "0", "toolQrcodeCreate"))
        //增加分类查询
        barcodeList.add(BaseKnowledgeItemData(R.mipmap.icon_tool_category_query,
                "分类查询", "0", "toolCategoryQuery"))
        //增加GLN查询
        barcodeList.add(BaseKnowledgeItemData(R.mipmap.icon_tool_gln,"GLN查询",
                "0", "toolGLNQuery"))
        //增加自行车公告查询
        barcodeList.add(BaseKnowledgeItemData(
                R.mipmap.icon_tool_bicycle, "自行车企业代码公告", "0",
                "toolBicycleCode"))
        //增加校验码计算
        barcodeList.add(BaseKnowledgeItemData(
                R.mipmap.icon_tool_check, "校验码计算", "0",
                "toolCodeCalculation"))
        //增加国家及地区前缀码查询
        barcodeList.add(BaseKnowledgeItemData(
                R.mipmap.icon_tool_country, "国家及地区前缀码查询", "0",
                "toolPrefixCode"))
        //增加缩短码查询
        barcodeList.add(BaseKnowledgeItemData(R.mipmap.icon_barcode_short,
                "缩短码", "0", "toolShortCode"))
        //增加境外条码
        barcodeList.add(BaseKnowledgeItemData(R.mipmap.icon_barcode_foreign,
                "境外条码", "0", "toolForeignCode"))

        // The order of items in barcodeList is the display order, and the adapter hands the tapped
        // item's data back through onItemClick.
        val barcodeKnowledgeAdapter = BarcodeKnowledgeAdapter(this,
                barcodeList, object : BarcodeKnowledgeAdapter.OnItemClickListener {
            // Only the text field is used for routing; the type field is not read, and a text with
            // no matching branch does nothing.
            override fun onItemClick(itemData: BaseKnowledgeItemData) {
                // Logging happens before the login check, so the tap is counted even when the user
                // is redirected to login.
                AnalyticsUtil.onCalculate(mActivity, itemData.analyticName)
                //不同条目跳转
                when (itemData.text) {
                    "国家及地区前缀码查询" -> startActivityAndCheckLogin(PrefixCodeActivity::class.java)
                    "名片二维码" -> startActivityAndCheckLogin(ContactActivity::class.java)
                    "厂商识别代码查询" -> startActivityAndCheckLogin(BarcodeCheckActivity::class.java)
                    "缩短码" -> startActivityAndCheckLogin(ShortCodeQueryActivity::class.java)
                    "校验码计算" -> startActivityAndCheckLogin(CheckCodeCalculationActivity::class.java)
                    "GLN查询" -> startActivityAndCheckLogin(QueryGLNActivity::class.java)
                    "分类查询" -> startActivityAndCheckLogin(CategorySearchIndexActivity::class.java)
                    "医疗追溯" -> startActivityAndCheckLogin(MedicalTraceabilityActivity::class.java)
                    "境外条码" -> startActivityAndCheckLogin(QueryForeignCodeActivity::class.java)
                    "二维条码生成" -> startActivityAndCheckLogin(QrCodeCreateIndexActivity::class.java)
                    "一维条码生成" -> startActivityAndCheckLogin(BarcodeCreateIndexActivity::class.java)
                    "自行车企业代码公告" -> startActivityAndCheckLogin(BicycleCodeActivity::class.java)
                }
            }
        })
        // The adapter is attached only after the list is fully built, and this class does not
        // change the list afterwards.
        rvBarcodeKnowledge.adapter = barcodeKnowledgeAdapter
    }

    /**
     * 如果有登录权限就跳转，否则跳转到登陆界面
     */
    private fun startActivityAndCheckLogin(cls : Class<*>){
        // User type 0 is treated as not logged in, and any other value opens the requested screen.
        // For example, a user of type 1 tapping GLN查询 opens QueryGLNActivity, while type 0 opens
        // LoginActivity without passing the requested class along.
        if (BusinessConst.getUserType(mActivity) != 0) {
            startActivity(Intent(mActivity, cls))
        } else {
            startActivity(Intent(mActivity, LoginActivity::class.java))
        }
    }

}
