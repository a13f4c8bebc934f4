/*
 * Shows a three-column grid of sixteen fixed knowledge categories and opens a screen for the
 * tapped one. init sets the grid layout and decoration, builds the item list in display order and
 * hands the adapter a click listener. The listener first logs the item's analytics name, then
 * routes by the item's display text. The common-problems entry opens CommonProblemIndexActivity,
 * the two detection entries open BarcodeDetectionIndexActivity and every other entry opens
 * BarcodeKnowledgeListActivity, passing type and text as extras where needed. The presenter
 * receives this activity as its view.
 */
package com.wellalor.zgbmapp.ui.barcodeKnowledge

import android.content.Intent
import android.os.Bundle
import android.support.v7.widget.GridLayoutManager

import com.wellalor.zgbmapp.R
import com.wellalor.zgbmapp.ui.barcodeDetection.BarcodeDetectionIndexActivity
import com.wellalor.zgbmapp.ui.barcodeKnowledge.entity.BaseKnowledgeItemData
import com.wellalor.zgbmapp.ui.commonProblem.CommonProblemIndexActivity
import com.wellalor.zgbmapp.util.AnalyticsUtil
import com.zendatro.netlib.MvpActivity
import kotlinx.android.synthetic.main.activity_bar_code_knowledge_base.*

class BarcodeKnowlegeBaseActivity : MvpActivity<BarcodeKnowledgePresenter>(),
        IBarcodeKnowledgeView {

    // This activity implements only IBarcodeKnowledgeView, so the presenter stores it in neither
    // its list-view field nor its detail-view field.
    override fun createPresenter(): BarcodeKnowledgePresenter {
        return BarcodeKnowledgePresenter(this)
    }

    override fun getActivityViewId(): Int {
        return R.layout.activity_bar_code_knowledge_base
    }

    override fun init(savedInstanceState: Bundle?) {
        // With three columns, the 16 items fill five full rows and leave one item on a sixth row.
        rvBarcodeKnowledge.layoutManager = GridLayoutManager(this, 3)
        rvBarcodeKnowledge.addItemDecoration(BarcodeKnowledgeItemDecoration())

        // The order added here is the grid's display order.
        val itemList: ArrayList<BaseKnowledgeItemData> = ArrayList()
        // Routing below matches on the display text, so a label changed here must also be changed
        // in the click comparisons.
        itemList.add(BaseKnowledgeItemData(R.mipmap.icon_knowledge_problem, "常见问题", "0", "knowledgeCommon"))
        itemList.add(BaseKnowledgeItemData(R.mipmap.icon_knowledge_detection, "条码检测", "1", "knowledgeCodeDetection"))
        itemList.add(BaseKnowledgeItemData(R.mipmap.icon_knowledge_frequency, "射频检测", "2", "knowledgeFrequencyDetection"))
        itemList.add(BaseKnowledgeItemData(R.mipmap.icon_knowledge_branch, "国家物品编码体系", "3", "knowledgeCodingSystem"))
        itemList.add(BaseKnowledgeItemData(R.mipmap.icon_knowledge_gs1, "GS1系统", "4", "knowledgeGS1"))
        itemList.add(BaseKnowledgeItemData(R.mipmap.icon_knowledge_tips, "小贴士", "5", "knowledgeTips"))
        itemList.add(BaseKnowledgeItemData(R.mipmap.icon_knowledge_literature, "标准文献", "6", "knowledgeLiterature"))
        itemList.add(BaseKnowledgeItemData(R.mipmap.icon_knowledge_barcode, "商品条码", "7", "knowledgeBarcode"))
        itemList.add(BaseKnowledgeItemData(R.mipmap.icon_knowledge_epc, "产品电子代码（EPC）", "8", "knowledgeEPC"))
        itemList.add(BaseKnowledgeItemData(R.mipmap.icon_knowledge_gds, "全球数据同步（GDS）", "9", "knowledgeGDS"))
        itemList.add(BaseKnowledgeItemData(R.mipmap.icon_knowledge_gln, "全球位置编码（GLN）", "10", "knowledgeGLN"))
        itemList.add(BaseKnowledgeItemData(R.mipmap.icon_knowledge_bicycle, "自行车编码", "11", "knowledgeBicycle"))
        itemList.add(BaseKnowledgeItemData(R.mipmap.icon_knowledge_animal, "动物编码", "12", "knowledgeAnimal"))
        itemList.add(BaseKnowledgeItemData(R.mipmap.icon_knowledge_qrcode, "二维条码", "13", "knowledgeQrcode"))
        itemList.add(BaseKnowledgeItemData(R.mipmap.icon_knowledge_ecr, "高效消费者响应（ECR）", "14", "knowledgeECR"))
        itemList.add(BaseKnowledgeItemData(R.mipmap.icon_knowledge_ebxml, "ebXML", "15", "knowledgeEbXML"))
        rvBarcodeKnowledge.adapter = BarcodeKnowledgeAdapter(this, itemList, object : BarcodeKnowledgeAdapter.OnItemClickListener {
            override fun onItemClick(itemData: BaseKnowledgeItemData) {
                // The event is logged for every tap before any navigation, using the item's own
                // analytics name.
                AnalyticsUtil.onCalculate(mActivity, itemData.analyticName)
                // Example: "GS1系统" matches neither detection label nor "常见问题", so it opens the
                // list screen with its own type and text.
                if (itemData.text != "条码检测" && itemData.text != "射频检测") {
                    //跳转到常见问题
                    if (itemData.text == "常见问题") {
                        // The common-problems screen gets no extras, so this item's type is not
                        // passed on.
                        val commonIntent = Intent(mActivity, CommonProblemIndexActivity::class.java)
                        startActivity(commonIntent)
                    } else {
                        //跳转到知识库列表页
                        val intent = Intent(mActivity, BarcodeKnowledgeListActivity::class.java)
                        // Type and title use the list screen's own extra keys.
                        intent.putExtra(BarcodeKnowledgeListActivity.INTENT_TYPE, itemData.type)
                        intent.putExtra(BarcodeKnowledgeListActivity.INTENT_TITLE, itemData.text)
                        startActivity(intent)
                    }
                } else {
                    //跳转到条码检测页
                    val intent = Intent(mActivity, BarcodeDetectionIndexActivity::class.java)
                    // Both detection entries open the same screen and differ only in the type and
                    // title extras.
                    intent.putExtra(BarcodeDetectionIndexActivity.INTENT_TYPE, itemData.type)
                    intent.putExtra(BarcodeDetectionIndexActivity.INTENT_TITLE, itemData.text)
                    startActivity(intent)
                }
            }
        })
    }

}
