/*
 * init() builds the ContactAdapter with delete and click listeners, the search watcher, the letter
 * index and the section decoration, then asks the presenter for the card list. Every server reply
 * arrives through an IContactView callback, which treats code "0" as success and otherwise shows
 * the message in a toast. A successful add or import, or an OK result from the add or detail
 * screen, reloads the whole list through onBusinessCardList(). Imports read the phone's contacts
 * only after Acp grants READ_CONTACTS.
 */
package com.wellalor.zgbmapp.ui.contacts

import android.Manifest
import android.app.Activity
import android.content.Intent
import android.graphics.Canvas
import android.graphics.Color
import android.graphics.Paint
import android.graphics.Rect
import android.os.Bundle
import android.provider.ContactsContract
import android.support.v7.widget.LinearLayoutManager
import android.support.v7.widget.RecyclerView
import android.text.Editable
import android.text.TextWatcher
import android.view.Gravity
import android.view.View
import android.widget.TextView
import com.mylhyl.acp.Acp
import com.mylhyl.acp.AcpListener
import com.mylhyl.acp.AcpOptions
import com.wellalor.zgbmapp.R
import com.wellalor.zgbmapp.ui.contacts.entity.ContactAddBusinessCardListResponse
import com.wellalor.zgbmapp.ui.contacts.entity.ContactAddBusinessCardResponse
import com.wellalor.zgbmapp.ui.contacts.entity.ContactBusinessCardListResponse
import com.wellalor.zgbmapp.ui.contacts.entity.ContactDeleteBusinessCardResponse
import com.wellalor.zgbmapp.ui.contacts.model.LocalContact
import com.wellalor.zgbmapp.util.DisplayUtil
import com.wellalor.zgbmapp.util.ValidatorUtil
import com.zendatro.netlib.MvpActivity
import kotlinx.android.synthetic.main.activity_contact.*

/**
 * 名片二维码: the user's business cards in pinyin sections, with search, delete, add
 * (ContactSaveActivity), import of the phone's contacts and the detail screen.
 */
class ContactActivity : MvpActivity<ContactPresenter>(), IContactView, View.OnClickListener {

    companion object {
        const val REQUEST_CODE_DETAIL = 100
        const val REQUEST_CODE_ADD = 101
        /**
         * One index entry per character, in this order, with # after Z.
         */
        const val LETTERS = "ABCDEFGHIJKLMNOPQRSTUVWXYZ#"
    }

    private lateinit var mAdapter: ContactAdapter

    override fun createPresenter() = ContactPresenter(this)

    override fun getActivityViewId() = R.layout.activity_contact

    override fun init(savedInstanceState: Bundle?) {
        mAdapter = ContactAdapter(this, object : ContactAdapter.OnItemDeleteListener {
            override fun onItemDelete(position: Int) {
                // Only asks the presenter; the row leaves the list in onBusinessCardDelete, and
                // only when the server reports success.
                mAdapter.getItem(position)?.let { mPresenter.onBusinessCardDelete(it) }
            }
        }, object : ContactAdapter.OnItemClickListener {
            override fun onItemClick(position: Int) {
                // A position without an item does nothing.
                val item = mAdapter.getItem(position) ?: return
                val intent = Intent(this@ContactActivity, ContactDetailActivity::class.java)
                intent.putExtra(ContactDetailActivity.ITEM_KEY, item)
                startActivityForResult(intent, REQUEST_CODE_DETAIL)
            }
        })
        rvContact.layoutManager = LinearLayoutManager(this)
        rvContact.adapter = mAdapter
        rvContact.addItemDecoration(SectionDecoration())
        etSearch.addTextChangedListener(object : TextWatcher {
            override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) {}
            override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {}
            override fun afterTextChanged(s: Editable?) {
                // Filters on the trimmed text, so leading or trailing spaces do not change the
                // result.
                mAdapter.filter.filter(s.toString().trim())
            }
        })
        for (letter in LETTERS) {
            val tv = TextView(this)
            tv.text = letter.toString()
            tv.gravity = Gravity.CENTER
            tv.setTextColor(Color.parseColor("#666666"))
            tv.textSize = 11f
            tv.setOnClickListener {
                // Scrolls so that the row at that position sits at the top; a negative position is
                // ignored.
                val position = mAdapter.getPositionForCategory(letter)
                if (position >= 0) (rvContact.layoutManager as LinearLayoutManager).scrollToPositionWithOffset(position, 0)
            }
            llLetters.addView(tv)
        }
        tvAdd.setOnClickListener(this)
        tvImport.setOnClickListener(this)
        mPresenter.onBusinessCardList()
    }

    override fun onClick(v: View?) {
        when (v?.id) {
            R.id.tvAdd -> startActivityForResult(Intent(this, ContactSaveActivity::class.java), REQUEST_CODE_ADD)
            // The import starts only once READ_CONTACTS is granted; a denial only shows a toast.
            R.id.tvImport -> Acp.getInstance(this).request(AcpOptions.Builder()
                    .setPermissions(Manifest.permission.READ_CONTACTS).build(), object : AcpListener {
                override fun onGranted() {
                    importPhoneContacts()
                }

                override fun onDenied(permissions: MutableList<String>) {
                    showToast("读取通讯录权限已经被拒绝")
                }
            })
        }
    }

    /** Reads the phone's contacts (one per name: its first mobile and first other number) and makes a card of each. */
    private fun importPhoneContacts() {
        // Keyed by display name, so rows for one name merge into a single LocalContact and
        // insertion order is kept.
        val contacts = LinkedHashMap<String, LocalContact>()
        contentResolver.query(ContactsContract.CommonDataKinds.Phone.CONTENT_URI,
                arrayOf(ContactsContract.CommonDataKinds.Phone.DISPLAY_NAME, ContactsContract.CommonDataKinds.Phone.NUMBER),
                null, null, null)?.use {
            while (it.moveToNext()) {
                // Rows without a name are skipped.
                val name = it.getString(0) ?: continue
                // Spaces are stripped, so "12 34 56" is checked as "123456"; a null number becomes
                // an empty string.
                val number = it.getString(1)?.replace(" ", "") ?: ""
                val contact = contacts.getOrPut(name) { LocalContact(name, "", "") }
                // The first number that ValidatorUtil.isMobile accepts becomes the mobile number,
                // and the first other number becomes the telephone. Later numbers of either kind
                // are dropped.
                if (ValidatorUtil.isMobile(number)) {
                    if (contact.mobileNumber.isEmpty()) contact.mobileNumber = number
                } else if (contact.telephone.isEmpty()) {
                    contact.telephone = number
                }
            }
        }
        // If no named rows were read, no request is sent.
        if (contacts.isEmpty()) {
            showToast("通讯录中没有联系人")
            return
        }
        // The dialog stays up until onAddBusinessCardList dismisses it, whatever the result.
        showProgressDialog("导入中，请稍后...")
        mPresenter.addBusinessCardList(ArrayList(contacts.values))
    }

    override fun onBusinessCardList(contactBusinessCardListResponse: ContactBusinessCardListResponse) {
        if (contactBusinessCardListResponse.code == "0") {
            // After the new data is set, any search text still in the box is applied again, so a
            // reload keeps the filtered view.
            mAdapter.setNewData(contactBusinessCardListResponse.data)
            val search = etSearch.text.toString().trim()
            if (search.isNotEmpty()) mAdapter.filter.filter(search)
            tvEmpty.visibility = if (mAdapter.mSourceData.isEmpty()) View.VISIBLE else View.GONE
        } else {
            showToast(contactBusinessCardListResponse.msg)
        }
    }

    override fun onBusinessCardDelete(item: ContactBusinessCardListResponse.ContactInfo, contactDeleteBusinessCardResponse: ContactDeleteBusinessCardResponse) {
        if (contactDeleteBusinessCardResponse.code == "0") {
            // The item is removed locally instead of reloading the list.
            mAdapter.removeItem(item)
            tvEmpty.visibility = if (mAdapter.mSourceData.isEmpty()) View.VISIBLE else View.GONE
            showToast("删除成功")
        } else {
            showToast(contactDeleteBusinessCardResponse.msg)
        }
    }

    override fun onAddBusinessCard(contactAddBusinessCardResponse: ContactAddBusinessCardResponse) {
        showToast(if (contactAddBusinessCardResponse.code == "0") "添加成功" else contactAddBusinessCardResponse.msg)
        // A successful single add reloads the list from the server.
        if (contactAddBusinessCardResponse.code == "0") mPresenter.onBusinessCardList()
    }

    override fun onAddBusinessCardList(contactAddBusinessCardResponse: ContactAddBusinessCardListResponse) {
        // Dismissed first, success or not, closing the dialog shown by importPhoneContacts.
        dismissProgressDialog()
        showToast(if (contactAddBusinessCardResponse.code == "0") "导入成功" else contactAddBusinessCardResponse.msg)
        if (contactAddBusinessCardResponse.code == "0") mPresenter.onBusinessCardList()
    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        // Both screens report changes with RESULT_OK; any other result leaves the list as it is.
        if ((requestCode == REQUEST_CODE_ADD || requestCode == REQUEST_CODE_DETAIL) && resultCode == Activity.RESULT_OK) {
            mPresenter.onBusinessCardList()
        }
    }

    /** Writes each pinyin section's letter above its first row. */
    private inner class SectionDecoration : RecyclerView.ItemDecoration() {
        /**
         * The height of the band above a section's first row; the letter is drawn inside it.
         */
        private val height = DisplayUtil.dp2px(this@ContactActivity, 26f)
        private val paint = Paint(Paint.ANTI_ALIAS_FLAG).apply {
            color = Color.parseColor("#999999")
            textSize = DisplayUtil.dp2px(this@ContactActivity, 14f).toFloat()
        }

        override fun getItemOffsets(outRect: Rect, view: View, parent: RecyclerView, state: RecyclerView.State) {
            val position = parent.getChildAdapterPosition(view)
            // Rows that report NO_POSITION get no band.
            if (position != RecyclerView.NO_POSITION && mAdapter.isCategoryFistItem(position)) outRect.top = height
        }

        override fun onDraw(c: Canvas, parent: RecyclerView, state: RecyclerView.State) {
            for (i in 0 until parent.childCount) {
                val child = parent.getChildAt(i)
                val position = parent.getChildAdapterPosition(child)
                if (position != RecyclerView.NO_POSITION && mAdapter.isCategoryFistItem(position)) {
                    // The text starts half a band in from the row's left edge, and its baseline
                    // sits a third of a band above the row's top, inside the gap made by
                    // getItemOffsets. With a 78 px band that is 39 px in and 26 px up.
                    c.drawText(mAdapter.getItem(position)?.letter ?: "", child.left + height / 2f, child.top - height / 3f, paint)
                }
            }
        }
    }
}
