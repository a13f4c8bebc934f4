/*
 * Shows a business card passed in as text and saves part of it to the phone's contacts. init first
 * fills the form fields by parsing the MECARD-style text passed under INTENT_CONTACT_JSON, then
 * wires the save button, which asks for contact and account permissions through Acp. Only after
 * they are granted does writeContact read the current name, mobile phone and email fields. Unless
 * the contacts provider already returns a match for that name, it inserts a raw contact with three
 * data rows and closes the screen.
 */
package com.wellalor.zgbmapp.ui.contacts

import android.Manifest
import android.content.ContentUris
import android.content.ContentValues
import android.net.Uri
import android.os.Bundle
import android.util.Log
import android.view.View
import android.widget.Button
import com.wellalor.zgbmapp.R
import com.mylhyl.acp.Acp
import com.mylhyl.acp.AcpListener
import com.mylhyl.acp.AcpOptions
import com.zendatro.netlib.MvpActivity
import kotlinx.android.synthetic.main.activity_contact_read.*

class ContactReadActivity : MvpActivity<ContactPresenter>(), IContactReadView {

    companion object {
        /**
         * Intent extra key holding the card text that displayInfo parses; a missing extra is
         * treated as an empty string.
         */
        const val INTENT_CONTACT_JSON = "IntentContactJson"
    }

    override fun getActivityViewId(): Int {
        return R.layout.activity_contact_read
    }

    override fun createPresenter(): ContactPresenter {
        return ContactPresenter(this)
    }

    override fun init(savedInstanceState: Bundle?) {
        // Must run before the button is wired, since the save path reads the forms this fills.
        displayInfo()

        val btnSave = findViewById<Button>(R.id.btnSave)
        btnSave.setOnClickListener(object : View.OnClickListener {
            override fun onClick(v: View?) {
                Acp.getInstance(this@ContactReadActivity).request(
                    AcpOptions.Builder()
                        .setPermissions(
                            Manifest.permission.READ_CONTACTS,
                            Manifest.permission.WRITE_CONTACTS,
                            Manifest.permission.GET_ACCOUNTS
                        ).build(), object : AcpListener {
                        override fun onGranted() {
                            // Values come from the forms, so any edits made after parsing are what
                            // gets saved.
                            val name = inputNameForm.getContent()
                            val phone = mobilePhoneForm.getContent()
                            val email = emailForm.getContent()
                            writeContact(name, phone, email)
                        }

                        override fun onDenied(permissions: List<String>) {
                            showToast("读写权限别拒绝")
                        }
                    }
                )
            }

        })
    }

    fun writeContact(name: String, phone: String, email: String) {
        // The name is URI-encoded so spaces or slashes in it stay inside the single filter path
        // segment.
        val uriParse = "content://com.android.contacts/data/phones/filter/${Uri.encode(name)}"
        val uri = Uri.parse(uriParse)
        val contentResolver = contentResolver
        val cursor = contentResolver.query(
            uri,
            arrayOf("display_name"),
            null,
            null,
            null
        )
        // cursor.moveToFirst()查询联系人中是否已有此联系人
        if (cursor.moveToFirst()) { // 如果有了则提示信息
            Log.i("nn", "name=" + cursor.getString(0))
            showToast("该联系人已经存在手机通讯录")
        } else {
            // 如果没有则添加此联系人
            val uri = Uri.parse("content://com.android.contacts/raw_contacts")
            // The empty values insert a bare raw contact; the same object is then reused for every
            // data row.
            val contentValues = ContentValues()
            // insert返回的uri中含有rawContactsId
            val id = ContentUris.parseId(contentResolver.insert(uri, contentValues))
            // data表的uri
            val dataUri = Uri.parse("content://com.android.contacts/data")
            // 添加内容为rawContactsId的name
            contentValues.put("raw_contact_id", id)
            contentValues.put("mimetype", "vnd.android.cursor.item/name")
            // 添加该rawContactsId data1字段内容为name
            contentValues.put("data1", name)
            contentResolver.insert(dataUri, contentValues)
            // Cleared after each insert so no column from the previous row leaks into the next
            // one.
            contentValues.clear()
            // 添加内容为rawContactsId的电话号码
            contentValues.put("raw_contact_id", id)
            contentValues.put("mimetype", "vnd.android.cursor.item/phone_v2")
            // 添加该rawContactsId data1字段内容为phone
            contentValues.put("data1", phone)
            contentResolver.insert(dataUri, contentValues)
            contentValues.clear()
            // 添加内容为rawContactsId的邮箱
            contentValues.put("raw_contact_id", id)
            contentValues.put("mimetype", "vnd.android.cursor.item/email_v2")
            // 添加该rawContactsId data1字段内容为email
            contentValues.put("data1", email)
            contentResolver.insert(dataUri, contentValues)
            contentValues.clear()
            showToast("已保存到手机通讯录")
            // The screen closes only after a new contact is written; in the duplicate case it
            // stays open.
            finish()
        }
        // Reached in both branches, so the cursor is closed whether or not a contact was added.
        cursor.close()
    }


    private fun displayInfo() {
        val extras = intent?.extras
        val qr = extras?.getString(INTENT_CONTACT_JSON) ?: ""


        val build: HashMap<String, String> = HashMap<String, String>()
        for (valueStr in qr.replace("MECARD:", "").split(";")) {
            val subValueStr = valueStr.split(":")
            if (subValueStr.size > 1) {
                // A UE entry such as "UE0:v:n" is stored as "v,n" so it can be split on a comma
                // later.
                if (subValueStr.size > 2 && subValueStr[0].startsWith("UE")) {
                    build[subValueStr[0]] = subValueStr[1] + "," + subValueStr[2]
                } else {
                    // substringAfter keeps any later colons, so a URL value stays whole.
                    build[subValueStr[0]] = valueStr.substringAfter(":")
                }
            }
        }


        inputNameForm.setContent(build["N"])
        jobForm.setContent(build["TIL"])
        departmentForm.setContent(build["DIV"])
        companyForm.setContent(build["COR"])
        addressForm.setContent(build["ADR"])
        postCodeForm.setContent(build["ZIP"])
        fixedPhoneForm.setContent(build["TEL"])
        mobilePhoneForm.setContent(build["M"])
        faxForm.setContent(build["FAX"])
        emailForm.setContent(build["EMAIL"])
        build["URL"]
        urlForm.setContent(build["URL"])
        netCardForm.setContent(build["NBC"])
        // Index 0 of the stored UE pair is the value and index 1 is the name, matching the order
        // built above.
        propertiesValueOne.setText(build["UE0"]?.split(",")?.get(0))
        propertiesNameOne.setText(build["UE0"]?.split(",")?.get(1))
        propertiesValueTwo.setText(build["UE1"]?.split(",")?.get(0))
        propertiesNameTwo.setText(build["UE1"]?.split(",")?.get(1))
        propertiesValueThree.setText(build["UE2"]?.split(",")?.get(0))
        propertiesNameThree.setText(build["UE2"]?.split(",")?.get(1))
    }

}
