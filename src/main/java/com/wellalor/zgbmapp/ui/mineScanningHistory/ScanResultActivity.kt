/*
 * Shows the result of one barcode scan as a mixed list of rows, either from a fresh scan passed in
 * by extras or from a saved history record looked up by id. init builds the grid and the first
 * rows, then asks ScanPresenter for server data. The presenter answers through onGetScanInfo or
 * onFinishScan, which rebuild the whole list in one refreshData call. The server flags choose the
 * list layout: a business card, a traceable product, a courier waybill or a plain code. The title
 * bar's right button can save a card to the contacts, open a trace page, or be left unused.
 */
package com.wellalor.zgbmapp.ui.mineScanningHistory

import android.Manifest
import android.content.ContentUris
import android.content.ContentValues
import android.content.Intent
import android.net.Uri
import android.os.Bundle
import android.support.v7.widget.GridLayoutManager
import android.text.TextUtils
import android.util.Log
import android.view.View
import com.wellalor.zgbmapp.R
import com.wellalor.zgbmapp.ui.home.HomeActivity
import com.wellalor.zgbmapp.ui.mineScanningHistory.entity.ContentItemData
import com.wellalor.zgbmapp.ui.mineScanningHistory.entity.DeliveryCompanyData
import com.wellalor.zgbmapp.ui.mineScanningHistory.entity.GetScanInfoResponse
import com.wellalor.zgbmapp.ui.mineScanningHistory.entity.ImageItemData
import com.wellalor.zgbmapp.ui.mineScanningHistory.entity.IntroData
import com.wellalor.zgbmapp.ui.mineScanningHistory.entity.LoadingData
import com.wellalor.zgbmapp.ui.mineScanningHistory.entity.MoreProductInfoData
import com.wellalor.zgbmapp.ui.mineScanningHistory.entity.ProductCheckDetailActivity
import com.wellalor.zgbmapp.ui.mineScanningHistory.entity.ScanContentAndFormatData
import com.wellalor.zgbmapp.ui.mineScanningHistory.entity.TitleItemData
import com.wellalor.zgbmapp.ui.other.CommonBrowserActivity
import com.wellalor.zgbmapp.util.BusinessConst
import com.wellalor.zgbmapp.util.GsonUtil
import com.wellalor.zgbmapp.widget.QRCodeTipsDialog
import com.google.gson.Gson
import com.mylhyl.acp.Acp
import com.mylhyl.acp.AcpListener
import com.mylhyl.acp.AcpOptions
import com.zendatro.netlib.MvpActivity
import kotlinx.android.synthetic.main.activity_scanning_result.*

class ScanResultActivity : MvpActivity<ScanPresenter>(), IScanResultView,
    ProductDetailAdapter.OnItemClickListener,
    View.OnClickListener {

    // Built at the end of init and shared by the span lookup, every presenter callback and the
    // contact reader in onClick. Each of these replaces or reads its whole row list.
    private lateinit var mAdapter: ProductDetailAdapter

    // The raw scan as passed in by extras, each an empty string when its extra is missing. The
    // correction level and raw bytes are never sent to the server, so every list this screen
    // builds reuses them in its content-and-format row.
    private lateinit var mBarcodeFormat: String
    private lateinit var mResultString: String
    private lateinit var mCorrectionLevel: String
    private lateinit var mRawBytes: String

    // An empty id means a fresh scan. Any other value means a history entry that is fetched again
    // by id.
    private lateinit var mId: String

    // The presenter gets this activity as its view, so results arrive back through the
    // IScanResultView callbacks below.
    override fun createPresenter(): ScanPresenter {
        return ScanPresenter(this)
    }

    override fun getActivityViewId(): Int {
        return R.layout.activity_scanning_result
    }

    // Sets up the grid, reads the extras and starts the request for either a fresh scan or a
    // history entry. Both paths end with the adapter being attached.
    override fun init(savedInstanceState: Bundle?) {
        val layoutManager =
            GridLayoutManager(this, 2)
        // Courier company tiles take one of the two spans, so they sit two to a row. Every other
        // row type spans the full width. The lookup reads mAdapter only when the grid lays out
        // rows, which is after the adapter is assigned below.
        layoutManager.spanSizeLookup = object : GridLayoutManager.SpanSizeLookup() {
            override fun getSpanSize(position: Int): Int {
                if (mAdapter.getItemViewType(position) == ProductDetailAdapter.TYPE_DELIVERY) {
                    return 1
                }
                return 2
            }
        }
        rvScanningResult.layoutManager = layoutManager

        // The safe calls plus the elvis fallback let the lateinit fields always hold a string,
        // even when the screen is opened with no extras.
        mBarcodeFormat = intent?.extras?.getString(INTENT_BARCODE_FORMAT) ?: ""
        mResultString = intent?.extras?.getString(INTENT_RESULT_STRING) ?: ""
        mCorrectionLevel = intent?.extras?.getString(INTENT_CORRECTION_LEVEL) ?: ""
        mRawBytes = intent?.extras?.getString(INTENT_RAW_BYTES) ?: ""

        Log.e("insert", mBarcodeFormat)

        val dataList = arrayListOf<Any>() // 数据集合
        // By default the right button runs onClick, which saves a contact. A traceable result
        // later replaces this listener with its own.
        llRight.setOnClickListener(this)

        /* 处理历史记录数据 */
        mId = intent?.extras?.getString(INTENT_ID) ?: ""
        val userLoginInfo =
            BusinessConst.getUserLoginData(this) // 获取登录信息
        // A fresh scan shows the local content row right away, with isUri "0", followed by a
        // loading row while the server call runs. A history entry starts with an empty list until
        // getScanInfoById answers.
        if (TextUtils.isEmpty(mId)) {
            /* 扫码数据 */
            // 1.扫码内容和格式
            dataList.add(
                ScanContentAndFormatData(
                    mResultString,
                    mBarcodeFormat,
                    "0",
                    mCorrectionLevel,
                    mRawBytes
                )
            )
            // 2.加载类
            dataList.add(LoadingData("加载中，请稍后..."))
            val userId = userLoginInfo?.userId.toString() // 用户ID
            // The location is read from HomeActivity's shared fields, and it becomes empty strings
            // when no location or address has been stored there yet.
            val latitude =
                HomeActivity.mCurrentLocation?.latitude?.toString() ?: "" // 纬度
            val longitude =
                HomeActivity.mCurrentLocation?.longitude?.toString() ?: "" // 经度
            val address = HomeActivity.mCurrentAddress ?: ""
            mPresenter.getScanInfo(
                mBarcodeFormat,
                mResultString,
                userId,
                latitude,
                longitude,
                address
            ) // 获取扫码信息
        } else {
            // 历史记录数据
            mPresenter.getScanInfoById(mId)
        }
        // The adapter starts with the placeholder rows (or none, for history). Each later
        // refreshData swaps in a complete new list.
        mAdapter = ProductDetailAdapter(
            this,
            dataList,
            this
        )
        rvScanningResult.adapter = mAdapter
    }

    // Rebuilds the list from the server reply. Section order is: scan content or courier block, AI
    // info, images, basic info groups, product lists, then barcode knowledge. Any reply code other
    // than "0" falls back to onFinishScan.
    override fun onGetScanInfo(model: GetScanInfoResponse?) {
        Log.e("insert", Gson().toJson(model))

        // The GS1 message dialog is shown before the reply code is checked, so it can appear even
        // on a failed reply.
        val gS1msg = model?.data?.GS1msg
        if (gS1msg != null && gS1msg.isNotBlank()) {
            QRCodeTipsDialog(this, gS1msg).show()
        }

        if (model?.code == "0") {
            val list = arrayListOf<Any>()

            val isCard = model?.data?.isCard ?: ""
            // A business card shows only its card fields and returns early, so none of the later
            // sections are added. The right button keeps its default onClick handler, which saves
            // these fields to the contacts.
            if (isCard == "1") {  // 名片类型
                val cardInfoList = model?.data?.cardInfo ?: arrayListOf()
                list.addAll(cardInfoList)
                mAdapter.refreshData(list)
                // Reattaching the same adapter makes the grid rebind every row for the card list.
                rvScanningResult.adapter = mAdapter
                pageTitle.setRightText("保存到通讯录")
                return
            }

            // 追溯类型
            val isRetrospect =
                model?.data?.isRetrospect ?: "0"
            // Setting this listener replaces the activity-wide onClick, so for a traceable result
            // the right button opens the trace page rather than saving a contact.
            if (isRetrospect == "1") {
                pageTitle.setRightText("条码追溯")
                llRight.setOnClickListener {
                    val intent =
                        Intent(
                            mActivity,
                            CommonBrowserActivity::class.java
                        )
                    intent.putExtra(
                        "IntentTitle",
                        "条码追溯"
                    )
                    // The product code slot gets the reply's gtin and the batch slot gets
                    // batchNumber, both read when the button is tapped.
                    val url =
                        "http://webapi.chinatrace.org/chinaBatchApp/?productCode=%s&batch=%s".format(
                            model?.data?.gtin,
                            model?.data?.batchNumber
                        )
                    intent.putExtra(
                        "IntentUrl",
                        url
                    )
                    startActivity(intent)
                }
            }
            // 快递单类型
            val isExpress = model?.data?.isExpress ?: "0"
            // For a waybill, the list gets a company picker section and a raw content row instead
            // of the normal content-and-format row.
            if (isExpress == "1") {
                // - 1.选择快递公司
                val deliveryCompanyList =
                    getDeliveryCompanyList(deliverCode = model?.data?.content ?: "")
                list.add(
                    TitleItemData(
                        "选择快递公司",
                        arrayListOf()
                    )
                )
                // The picker can be empty when the code length matches no known pattern. In that
                // case only its title row appears.
                list.addAll(deliveryCompanyList)


                // - 2.扫描结果
                list.add(
                    TitleItemData(
                        "扫描结果",
                        arrayListOf()
                    )
                )
                val text = model?.data?.content ?: ""
                list.add(
                    ContentItemData(
                        "原始信息",
                        text
                    )
                )
                // This opens the tracking page and finishes the activity, but the method keeps
                // going. The sections below are still added and refreshData still runs on the
                // finishing screen.
                onDeleiveryCheck(text)
            } else {
                // 1.扫码内容和格式
                val content = model?.data?.content ?: ""
                val format = model?.data?.format ?: ""
                val isUri = model?.data?.isURI ?: ""
                list.add(
                    ScanContentAndFormatData(
                        content,
                        format,
                        isUri,
                        mCorrectionLevel,
                        mRawBytes
                    )
                )
            }


            // 8.AI信息
            val aiString = model?.data?.aiString
            // The non-empty aiString only decides whether the section appears. Its rows come from
            // aiJsonArray.
            if (!aiString.isNullOrEmpty()) {
                list.add(
                    TitleItemData(
                        "AI信息",
                        arrayListOf()
                    )
                )
                val aiJsonArray = model?.data?.aiJsonArray ?: arrayListOf()
                list.addAll(aiJsonArray)
            }

            // 9.图片介绍
            val imageLink = model?.data?.imageLink ?: arrayListOf()
            val imageItemData =
                ImageItemData(
                    imageLink
                )
            // An image row is added only when there is at least one link, so a reply with no
            // images adds nothing here.
            if (imageItemData.imageArray.size > 0) {
                list.add(imageItemData)
            }

            // 1.基本信息
            val infos = model?.data?.infos ?: arrayListOf()
            // Each group is added as a header, followed by every element of its value, flattened
            // into the one list the adapter renders in order.
            for (item in infos) {
                list.add(item)
                list.addAll(item.value)
            }

            // 2.中文信息列表
            // 3.原文信息
            val moreProduct =
                model?.data?.isMoreProduct ?: "0"
            // Both the Chinese list and the original-text list are shown only when isMoreProduct
            // is "1". Either can end up as just a title row when its data is missing.
            if (moreProduct == "1") {
                val moreProductInfos = model?.data?.moreProductInfos ?: arrayListOf()
                list.add(
                    TitleItemData(
                        "中文信息列表",
                        arrayListOf()
                    )
                )
                list.addAll(moreProductInfos)

                list.add(
                    TitleItemData(
                        "原文信息",
                        arrayListOf()
                    )
                )
                val originalInfo = model?.data?.originalInfo ?: arrayListOf()
                list.addAll(originalInfo)
            }

            // 4.条码知识
            val knowledge = model?.data?.knowledge
            // The knowledge text is shown as one intro row, titled with the section label, only
            // when it is non-empty.
            if (!knowledge.isNullOrEmpty()) {
                val text = model?.data?.knowledge
                list.add(
                    IntroData(
                        "条码知识",
                        text ?: ""
                    )
                )
            }

            // ##刷新list
            mAdapter.refreshData(list)

        } else {
            // On failure the reply's message is shown, and the list falls back to the local scan
            // content alone.
            showToast(model?.msg)
            onFinishScan()
        }
    }

    // Opens a tapped link in the in-app browser with an empty title.
    override fun onUrlClick(url: String) {
        val intent =
            Intent(mActivity, CommonBrowserActivity::class.java)
        intent.putExtra("IntentTitle", "")
        intent.putExtra("IntentUrl", url)
        startActivity(intent)
    }

    override fun onDeliveryClick(itemData: DeliveryCompanyData) {
    }

    // Opens the courier tracking query in the in-app browser, then finishes this screen, so going
    // back skips the scan result.
    fun onDeleiveryCheck(deliverCode: String) {
        val deliveryUrl = "http://m.kuaidi100.com/index_all.html?"
        // The courier number is the content the server resolved, so a scan reopened from history
        // tracks the same number. A scan of "123456789012" loads "postid=123456789012".
        val param = "postid=${deliverCode}"
        // 跳转控制
        val url = deliveryUrl + param
        // For example, a code of "123456789012" is logged together with the page address, followed
        // by postid=123456789012.
        Log.d(TAG, "加载的url--- $url")
        val intent =
            Intent(mActivity, CommonBrowserActivity::class.java)
        intent.putExtra(
            "IntentTitle",
            "快递码查询"
        )
        intent.putExtra(
            "IntentUrl",
            url
        )
        startActivity(intent)
        finish()
    }

    // The whole product entry is sent as a JSON string, so the detail screen must parse it back
    // into the same shape.
    override fun onProductCheck(itemData: MoreProductInfoData) {
        val intent =
            Intent(mActivity, ProductCheckDetailActivity::class.java)
        intent.putExtra(
            "IntentProductInfo",
            GsonUtil.toJsonString(itemData)
        )
        startActivity(intent)
    }

    // Resets the list to one row built from the scan extras with isUri "0". This drops the loading
    // row and any earlier sections.
    override fun onFinishScan() {
        val dataList = arrayListOf<Any>() // 数据集合
        dataList.add(
            ScanContentAndFormatData(
                mResultString,
                mBarcodeFormat,
                "0",
                mCorrectionLevel,
                mRawBytes
            )
        )
        mAdapter.refreshData(dataList)
    }

    /**
     * @param deliverCode  快递码内容
     * @return  快递公司List
     */
    fun getDeliveryCompanyList(deliverCode: String): ArrayList<DeliveryCompanyData> {
        // Guesses which couriers could have issued a code from its length alone. For example, 13
        // characters gives two candidates, 12 gives eleven, 10 gives five, 9 and 8 give one each,
        // and 11 gives none.
        val deliveryList =
            arrayListOf<DeliveryCompanyData>()

        // The 20-character test stands apart from the else-if chain below. Because no other branch
        // matches 20, each length still gets at most one group.
        if (deliverCode.length == 20) {
            // 中邮
            deliveryList.add(
                DeliveryCompanyData(
                    R.drawable.ic_zhongyouwuliu,
                    "zhongyouwuliu"
                )
            )
        }

        // Some courier codes appear under more than one length. For example, "yuantong" is in both
        // the 12 and 10 groups.
        if (deliverCode.length == 13) {
            // EMS 、韵达
            deliveryList.add(
                DeliveryCompanyData(
                    R.drawable.ic_ems,
                    "ems"
                )
            )
            deliveryList.add(
                DeliveryCompanyData(
                    R.drawable.ic_yunda,
                    "yunda"
                )
            )
        } else if (deliverCode.length == 12) {
            // 申通、顺丰、汇通、天天、中通、全一、全峰、中铁快运、优速物流、港中能达、圆通
            deliveryList.add(
                DeliveryCompanyData(
                    R.drawable.ic_shentong,
                    "shentong"
                )
            )
            deliveryList.add(
                DeliveryCompanyData(
                    R.drawable.ic_shunfeng,
                    "shunfeng"
                )
            )
            deliveryList.add(
                DeliveryCompanyData(
                    R.drawable.ic_huitongkuaidi,
                    "huitongkuaidi"
                )
            )
            deliveryList.add(
                DeliveryCompanyData(
                    R.drawable.ic_tiantian,
                    "tiantian"
                )
            )
            deliveryList.add(
                DeliveryCompanyData(
                    R.drawable.ic_zhongtong,
                    "zhongtong"
                )
            )
            deliveryList.add(
                DeliveryCompanyData(
                    R.drawable.ic_quanyikuaidi,
                    "quanyikuaidi"
                )
            )
            deliveryList.add(
                DeliveryCompanyData(
                    R.drawable.ic_quanfengkuaidi,
                    "quanfengkuaidi"
                )
            )
            deliveryList.add(
                DeliveryCompanyData(
                    R.drawable.ic_zhongtiekuaiyun, "zhongtiekuaiyun"
                )
            )
            deliveryList.add(
                DeliveryCompanyData(
                    R.drawable.ic_youshuwuliu,
                    "youshuwuliu"
                )
            )
            deliveryList.add(
                DeliveryCompanyData(
                    R.drawable.ic_ganzhongnengda, "ganzhongnengda"
                )
            )
            deliveryList.add(
                DeliveryCompanyData(
                    R.drawable.ic_yuantong,
                    "yuantong"
                )
            )

        } else if (deliverCode.length == 10) {
            // 圆通、宅急送、DHL、全峰、港中能达
            deliveryList.add(
                DeliveryCompanyData(
                    R.drawable.ic_yuantong,
                    "yuantong"
                )
            )
            deliveryList.add(
                DeliveryCompanyData(
                    R.drawable.ic_zhaijisong,
                    "zhaijisong"
                )
            )
            deliveryList.add(
                DeliveryCompanyData(
                    R.drawable.ic_dhl,
                    "dhl"
                )
            )
            deliveryList.add(
                DeliveryCompanyData(
                    R.drawable.ic_quanfengkuaidi,
                    "quanfengkuaidi"
                )
            )
            deliveryList.add(
                DeliveryCompanyData(
                    R.drawable.ic_ganzhongnengda,
                    "ganzhongnengda"
                )
            )
        } else if (deliverCode.length == 9) {
            // TNT
            deliveryList.add(
                DeliveryCompanyData(
                    R.drawable.ic_tnt,
                    "tnt"
                )
            )
        } else if (deliverCode.length == 8) {
            // 德邦物流
            deliveryList.add(
                DeliveryCompanyData(
                    R.drawable.ic_debangwuliu,
                    "debangwuliu"
                )
            )
        }
        // The result is a new list in fixed insertion order, which is the order the tiles are
        // shown in.
        return deliveryList
    }

    // Only the right button is handled. It is reached for card results and any result whose
    // listener was not replaced by the trace handler.
    override fun onClick(v: View?) {
        when (v?.id) {
            R.id.llRight -> {
                // Contact read, contact write and account access are all requested together, and
                // saving runs only if every one is granted.
                Acp.getInstance(this)
                    .request(
                        AcpOptions.Builder()
                            .setPermissions(
                                Manifest.permission.READ_CONTACTS,
                                Manifest.permission.WRITE_CONTACTS,
                                Manifest.permission.GET_ACCOUNTS
                            ).build(),
                        object :
                            AcpListener {
                            override fun onGranted() {
                                // Values are looked up by their row label in the adapter's current
                                // list, so they only exist while a card list is shown.
                                val name = mAdapter.getContentValue("姓名")
                                // Takes the first non-empty value among the mobile, landline and
                                // generic phone labels. For example, an empty mobile and a
                                // landline of "12345" give "12345".
                                val phone = when {
                                    mAdapter.getContentValue("移动电话").isNotEmpty() -> mAdapter.getContentValue(
                                        "移动电话"
                                    )
                                    mAdapter.getContentValue("固定电话").isNotEmpty() -> mAdapter.getContentValue(
                                        "固定电话"
                                    )
                                    mAdapter.getContentValue("电话").isNotEmpty() -> mAdapter.getContentValue(
                                        "电话"
                                    )
                                    else -> ""
                                }
                                // The two email labels are tried in order, and the result falls
                                // back to an empty string.
                                val email = when {
                                    mAdapter.getContentValue("电子邮件").isNotEmpty() -> mAdapter.getContentValue(
                                        "电子邮件"
                                    )
                                    mAdapter.getContentValue("电子邮箱").isNotEmpty() -> mAdapter.getContentValue(
                                        "电子邮箱"
                                    )
                                    else -> ""
                                }
                                Log.d(TAG, "--name---$name----phone---$phone----email----$email")
                                writeContact(name, phone, email)
                            }

                            // Nothing is saved when permission is refused, only a toast is shown.
                            override fun onDenied(permissions: MutableList<String>) {
                                showToast("读写权限别拒绝")
                            }
                        })
            }
        }
    }

    /**
     * 写入联系人
     *
     * @param name  姓名
     * @param phone 电话
     * @param email 电子邮箱
     */
    private fun writeContact(name: String, phone: String, email: String) {
        // Checks the phone lookup for the name. If nothing matches, it creates a raw contact and
        // then three data rows under it: name, phone and email.
        val contentResolver = contentResolver
        var uri = Uri.parse("content://com.android.contacts/data/phones/filter/$name")
        // Any row returned by this lookup counts as an existing contact, and the method then stops
        // without inserting.
        val query = contentResolver.query(uri, arrayOf("display_name"), null, null, null)
        if (query.moveToFirst()) {
            val string = query.getString(0)
            Log.i("nn", "name=$string")
            showToast("该联系人已经存在手机通讯录")
        } else {
            uri = Uri.parse("content://com.android.contacts/raw_contacts")
            val values = ContentValues()
            // Inserting an empty raw contact yields its row id, which every following data row
            // must carry to be attached to it.
            val rawContactId = ContentUris.parseId(contentResolver.insert(uri, values))
            uri = Uri.parse("content://com.android.contacts/data")
            //内容提供者 插入姓名
            //往data表插入姓名数据
            values.put("raw_contact_id", rawContactId)
            // The mimetype decides what data1 means for the row: the display name here, then the
            // number and the email below.
            values.put("mimetype", "vnd.android.cursor.item/name")
            values.put("data1", name)
            contentResolver.insert(uri, values)
            //内容提供者插入电话
            values.clear()
            //往data表插入电话数据
            values.put("raw_contact_id", rawContactId)
            // values was cleared first, so this row carries only its own three columns and none
            // left over from the name row.
            values.put("mimetype", "vnd.android.cursor.item/phone_v2")
            values.put("data1", phone)
            contentResolver.insert(uri, values)
            //内容提供者插入电子邮件
            values.clear()
            //往data表插入电子邮件数据
            values.put("raw_contact_id", rawContactId)
            values.put("mimetype", "vnd.android.cursor.item/email_v2")
            values.put("data1", email)
            contentResolver.insert(uri, values)
            values.clear()
            showToast("已保存到手机通讯录")
            // The screen closes only after a successful save. The "already exists" path leaves it
            // open.
            finish()
        }
        // The cursor is closed on both paths, after either the toast or the inserts.
        query.close()
    }

    companion object {
        /**
         * These are the extra keys init reads. An absent key yields an empty field, and for
         * INTENT_ID that means a fresh scan.
         */
        var INTENT_ID: String = "IntentId"// String
        const val INTENT_BARCODE_FORMAT = "IntentBarcodeFormat"
        const val INTENT_RESULT_STRING = "IntentResultString"
        const val INTENT_CORRECTION_LEVEL = "IntentCorrectionLevel"
        const val INTENT_RAW_BYTES = "IntentRawBytes"
        val TAG: String = "ScanResult"
    }
}
