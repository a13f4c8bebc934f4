/*
 * Lets the user create or edit a business card. The form is filled from an optional passed-in
 * ContactInfo, checked, written out as MECARD-style text, turned into a bitmap and sent to the
 * presenter as Base64. init reads the extra, wires the two click targets and fills the form. A
 * btnCreate click runs checkForm and then addOrUpdateBusinessCard, and the presenter's answer
 * returns through onAddBusinessCard or onUpdateBusinessCard, which close the screen with RESULT_OK
 * on code "0". An llRight click asks for contact permissions and opens a phone picker, whose
 * result fills the name and mobile fields in onActivityResult.
 */
package com.wellalor.zgbmapp.ui.contacts

import android.Manifest
import android.app.Activity
import android.content.Intent
import android.graphics.BitmapFactory
import android.os.Bundle
import android.provider.ContactsContract
import android.view.View
import android.widget.Toast

import com.wellalor.zgbmapp.R
import com.wellalor.zgbmapp.ui.contacts.entity.ContactAddBusinessCardResponse
import com.wellalor.zgbmapp.ui.contacts.entity.ContactBusinessCardListResponse
import com.wellalor.zgbmapp.ui.contacts.entity.ContactUpdateBusinessCardResponse
import com.wellalor.zgbmapp.util.PhotoUtil
import com.wellalor.zgbmapp.util.ValidatorUtil
import com.mylhyl.acp.Acp
import com.mylhyl.acp.AcpListener
import com.mylhyl.acp.AcpOptions
import com.zendatro.netlib.MvpActivity
import com.zyf.my.activitynative
import kotlinx.android.synthetic.main.activity_contact_save.*

import java.io.File
import java.util.UUID

/**
 * Serves as the view for ContactPresenter and as the click listener for the two targets registered
 * in init.
 */
class ContactSaveActivity : MvpActivity<ContactPresenter>(), IContactSaveView, View.OnClickListener {

    companion object {
        /**
         * Intent extra key for the ContactInfo being edited; without it the screen works in add
         * mode.
         */
        const val CONTACT_INFO_KEY = "contact_info_key"

        /**
         * Matched in onActivityResult to recognise the answer from the phone picker opened on an
         * llRight click.
         */
        const val REQUEST_CODE_SELECT_CONTACT = 100
    }

    override fun createPresenter() = ContactPresenter(this)

    override fun getActivityViewId() = R.layout.activity_contact_save

    /**
     * Card being edited; null selects add mode both in fillData and in addOrUpdateBusinessCard.
     */
    var item: ContactBusinessCardListResponse.ContactInfo? = null

    override fun init(savedInstanceState: Bundle?) {
        // The safe cast yields null for a missing or differently typed extra instead of throwing,
        // which leads to add mode.
        item = intent.getSerializableExtra(CONTACT_INFO_KEY) as? ContactBusinessCardListResponse.ContactInfo
        btnCreate.setOnClickListener(this)
        llRight.setOnClickListener(this)

        fillData()
    }

    override fun onClick(v: View?) {
        when (v?.id) {
            R.id.btnCreate -> if (checkForm()) {
                addOrUpdateBusinessCard()
            }
            // Only onGranted opens the picker; if any of the three permissions is refused,
            // onDenied shows a toast and nothing else happens.
            R.id.llRight -> Acp.getInstance(this).request(AcpOptions.Builder().setPermissions(Manifest.permission.READ_CONTACTS,
                    Manifest.permission.WRITE_CONTACTS, Manifest.permission.GET_ACCOUNTS).build(), object : AcpListener {
                override fun onDenied(permissions: MutableList<String>) {
                    Toast.makeText(this@ContactSaveActivity, "获取读写权限已经被拒绝", Toast.LENGTH_LONG).show()
                }

                override fun onGranted() {
                    val it = Intent()
                    // 设置程序Acion 为选择联系人
                    it.action = Intent.ACTION_PICK
                    // 设置category为默认
                    it.addCategory(Intent.CATEGORY_DEFAULT)
                    // 设置过滤的数据类型为手机类型
                    it.type = "vnd.android.cursor.dir/phone_v2"
                    startActivityForResult(it, REQUEST_CODE_SELECT_CONTACT) // 设置返回码
                }

            })

        }
    }


    /**
     * Stops at the first failing rule, shows its message and returns false. Name is required, plus
     * at least one of fixed or mobile phone; the other fields are checked only when not blank.
     * Rules run in this order, so an over-long name is reported only after every other field
     * passes.
     */
    private fun checkForm(): Boolean {
        if (inputNameForm.content.isNullOrBlank()
                || (fixedPhoneForm.content.isNullOrBlank()
                        && mobilePhoneForm.content.isNullOrBlank())) {
            showToast("联系方式和姓名为必填项！")
            return false
        }
        if (!mobilePhoneForm.content.isNullOrBlank() && !ValidatorUtil.isMobile(mobilePhoneForm.content)) {
            showToast("请输入正确的手机号码！")
            return false
        }
        if (!fixedPhoneForm.content.isNullOrBlank() && !ValidatorUtil.isTelPhone(fixedPhoneForm.content)) {
            showToast("请输入正确的固话！")
            return false
        }
        if (!emailForm.content.isNullOrBlank() && !ValidatorUtil.isEmail(emailForm.content)) {
            showToast("请输入正确的邮箱地址！")
            return false
        }
        if (!urlForm.content.isNullOrBlank()) {
            if (!urlForm.content.toLowerCase().startsWith("http"))
                urlForm.content = "http://${urlForm.content}"
            if (!ValidatorUtil.isUrl(urlForm.content)) {
                showToast("请输入正确的网址！")
                return false
            }
        }
        if (!netCardForm.content.isNullOrBlank()) {
            if (!netCardForm.content.toLowerCase().startsWith("http"))
                netCardForm.content = "http://${netCardForm.content}"
            if (!ValidatorUtil.isUrl(netCardForm.content)) {
                showToast("请输入正确的网络名片！")
                return false
            }
        }
        // The 10 limit counts the characters of the content string.
        if (inputNameForm.content.length > 10) {
            showToast("姓名限10字符！")
            return false
        }


        return true
    }


    /**
     * Makes sure the output folder exists, builds the card text and passes it to
     * activitynative().my. It then copies temp.bmp to a unique name, decodes that copy and deletes
     * it, so only the in-memory bitmap is kept. A null bitmap shows a toast and returns before the
     * presenter is called.
     */
    private fun addOrUpdateBusinessCard() {
        // 生成图片名片
        val file = File("/sdcard/ShareSDK/Hanxin/")
        if (!file.exists()) {
            file.mkdirs()
        }
        val params = createParams()
        activitynative().my(params, "", 0)
        val path = "/sdcard/ShareSDK/Hanxin/Encode/${UUID.randomUUID()}.bmp"
        PhotoUtil.copyFile("/sdcard/ShareSDK/Hanxin/temp.bmp", path)
        val bitmap = BitmapFactory.decodeFile(path)
        File(path).delete()

        if (bitmap == null) {
            showToast("生成失败!")
            return
        }
        val cardName = inputNameForm.content
        val base64Str = PhotoUtil.bitmapToBase64String(bitmap)
        // In add mode the card is created; otherwise the update is keyed by the edited item's id.
        if (item == null) {
            mPresenter.onAddBusinessCard(params, cardName, base64Str)
        } else {
            mPresenter.onUpdateBusinessCard(params, cardName, base64Str, item!!.id)
        }


    }

    override fun onAddBusinessCard(model: ContactAddBusinessCardResponse?) {
        // The code is compared with the string "0". A null model also takes the else branch.
        if (model?.code == "0") {
            showToast("添加成功")
            setResult(Activity.RESULT_OK)
            finish()
        } else {
            showToast(model?.msg)
        }
    }

    override fun onUpdateBusinessCard(model: ContactUpdateBusinessCardResponse?) {
        if (model?.code == "0") {
            showToast("编辑成功")
            setResult(Activity.RESULT_OK)
            finish()
        } else {
            showToast(model?.msg)
        }
    }

    // MECARD 格式的名片文本，字段值中的 ';' 替换为 '%'
    private fun createParams(): String {
        // Every key is always written, in this fixed order and ended by ';', and the whole text
        // gets one extra ';' at the end. For example, the name A;B is written as N:A%B;. fillData
        // reads these same keys back.
        var param = "MECARD:"
        param += "N:${inputNameForm?.content?.replace(';', '%')};"
        param += "TIL:${jobForm?.content?.replace(';', '%')};"
        param += "DIV:${departmentForm?.content?.replace(';', '%')};"
        param += "COR:${companyForm?.content?.replace(';', '%')};"
        param += "ADR:${addressForm?.content?.replace(';', '%')};"
        param += "ZIP:${postCodeForm?.content?.replace(';', '%')};"
        param += "TEL:${fixedPhoneForm?.content?.replace(';', '%')};"
        param += "M:${mobilePhoneForm?.content?.replace(';', '%')};"
        param += "FAX:${faxForm?.content?.replace(';', '%')};"
        param += "EMAIL:${emailForm?.content?.replace(';', '%')};"
        param += "URL:${urlForm?.content?.replace(';', '%')};"
        param += "NBC:${netCardForm?.content?.replace(';', '%')};"
        val propertiesNameOne = propertiesNameOne.text?.toString()?.replace(';', '%')
        // Each custom property is stored as value,name under UE0 to UE2; fillData splits on ','
        // and takes index 0 as the value and index 1 as the name.
        param += "UE0:${propertiesValueOne.text?.toString()?.replace(';', '%')},$propertiesNameOne;"
        val propertiesNameTwo = propertiesNameTwo.text?.toString()?.replace(';', '%')
        param += "UE1:${propertiesValueTwo.text?.toString()?.replace(';', '%')},$propertiesNameTwo;"
        val propertiesNameThree = propertiesNameThree.text?.toString()?.replace(';', '%')
        param += "UE2:${propertiesValueThree.text?.toString()?.replace(';', '%')},$propertiesNameThree;"
        param += ";"


        return param
    }

    /**
     * In add mode this only sets the title. In edit mode with blank cardInfo the form stays empty.
     * Otherwise the text after removing "MECARD:" is split on ';' and each piece containing ':'
     * becomes a map entry. For example, MECARD:N:Li;M:138;; gives N to Li and M to 138, while the
     * empty pieces are skipped. Keys absent from the text set their field to null, and '%' is not
     * turned back into ';'.
     */
    private fun fillData() {
        if (item == null) {
            pageTitle.tvTitle = "新增名片"
            return
        }

        if (item?.cardInfo!!.isBlank()) {
            return
        }
        val map = mutableMapOf<String, String>()
        // Each "key:value" piece goes into the map. Only the first ':' separates the key, so the
        // value keeps any further ':' as it is.
        val propertiesStrList = item?.cardInfo?.replace("MECARD:", "")?.split(";")
        propertiesStrList?.forEach {
            val values = it.split(":", limit = 2)
            if (values.size > 1) {
                if (values.size > 2) {
                    map.put(values[0], "${values[1]},${values[2]}")
                } else {
                    map.put(values[0], values[1])
                }

            }
        }

        inputNameForm.content = map["N"]
        jobForm.content = map["TIL"]
        departmentForm.content = map["DIV"]
        companyForm.content = map["COR"]
        addressForm.content = map["ADR"]
        postCodeForm.content = map["ZIP"]
        fixedPhoneForm.content = map["TEL"]
        mobilePhoneForm.content = map["M"]
        faxForm.content = map["FAX"]
        emailForm.content = map["EMAIL"]
        urlForm.content = map["URL"]
        netCardForm.content = map["NBC"]
        // The UE entries are split on ',' again here, value first and name second, mirroring how
        // createParams joins them.
        propertiesValueOne.setText(map["UE0"]?.split(",")?.get(0))
        propertiesNameOne.setText(map["UE0"]?.split(",")?.get(1))
        propertiesValueTwo.setText(map["UE1"]?.split(",")?.get(0))
        propertiesNameTwo.setText(map["UE1"]?.split(",")?.get(1))
        propertiesValueThree.setText(map["UE2"]?.split(",")?.get(0))
        propertiesNameThree.setText(map["UE2"]?.split(",")?.get(1))

    }

    /**
     * Reads the display name and _ID from the first row of the picked item. It then queries phone
     * data whose _ID equals that id and takes the data1 column. Spaces are removed before filling
     * the mobile field, so 123 4567 becomes 1234567.
     */
    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        if (requestCode == REQUEST_CODE_SELECT_CONTACT && resultCode == RESULT_OK) {
            // 获得用户
            val uri = data?.data
            //获取ContentResolver
            val resolver = this.contentResolver
            // 获取游标
            val cursor = resolver.query(uri!!,
                    null, null, null, null)!!
            cursor.moveToFirst()
            // 获取通话名称字段索引
            val nameFieldIndex = cursor.getColumnIndex(ContactsContract.PhoneLookup.DISPLAY_NAME)
            // 获取索引下的通讯名字
            val nameName = cursor.getString(nameFieldIndex)
            // 获取所选号码记录的id
            val idIndex = cursor.getColumnIndex(ContactsContract.PhoneLookup._ID)
            val id = cursor.getString(idIndex)
            cursor.close()

            // ContactsContract.CommonDataKinds.Phone.CONTENT_URI 表示号码
            // ContactsContract.CommonDataKinds.Phone._ID 表示号码记录ID
            val phone = this.contentResolver.query(ContactsContract.CommonDataKinds.Phone.CONTENT_URI, null,
                    ContactsContract.CommonDataKinds.Phone._ID + " = ?", arrayOf(id.orEmpty()), null)

            var phoneText: String? = null
            // When several rows match, the loop keeps the value from the last row.
            while (phone!!.moveToNext()) {
                phoneText = phone.getString(phone.getColumnIndex("data1"))
            }
            phone.close()
            inputNameForm.content = nameName
            mobilePhoneForm.content = phoneText?.replace(" ", "")
        }
    }

}
