/*
 * Shows one contact's card, meaning the name, a phone number and a pair of code images, inside a
 * fragment. newInstance puts the code type and the contact into the arguments, and init reads them
 * back before calling fillData. When the contact has no mobile number, the phone is taken from the
 * TEL entry of its MECARD text. setContactInfo swaps the contact later, and the new one also
 * survives in the arguments.
 */
package com.wellalor.zgbmapp.ui.contacts

import android.os.Bundle

import com.wellalor.zgbmapp.R
import com.wellalor.zgbmapp.ui.contacts.entity.ContactBusinessCardListResponse.ContactInfo
import com.wellalor.zgbmapp.util.ImageUtils
import com.zendatro.netlib.MvpFragment

import kotlinx.android.synthetic.main.fragment_contact_code.view.*

class ContactCodeFragment : MvpFragment<ContactPresenter>(), IContactCodeView {
    companion object {
        const val HAN_XIN_CODE = 0
        const val QR_CODE = 1
        const val TYPE = "type"
        const val ITEM_KEY = "item_key"
        /**
         * This is the only place the arguments are set, and init dereferences them with !!, so the
         * fragment must be built through this method.
         */
        fun newInstance(type: Int, item: ContactInfo): ContactCodeFragment {
            val bundle = Bundle()
            val fragment = ContactCodeFragment()
            bundle.run {
                putInt(TYPE, type)
                putSerializable(ITEM_KEY, item)
            }
            fragment.arguments = bundle
            return fragment
        }
    }
    lateinit var item: ContactInfo
    var type = 0
    override fun createPresenter(): ContactPresenter = ContactPresenter(this)
    override fun getFragmentViewId(): Int = R.layout.fragment_contact_code

    override fun init(savedInstanceState: Bundle?) {
        type = arguments!!.getInt(TYPE)
        item = arguments!!.getSerializable(ITEM_KEY) as ContactInfo
        fillData()
    }

    override fun fetchData() {
    }

    // Every view access uses view!!, so this must only run once the fragment's view exists.
    fun fillData(){
        view!!.cardNameTv.text = item.cardName
        view!!.mobilePhoneNumberTv.text = item.mobilePhoneNumber
        if (item.mobilePhoneNumber.isNullOrBlank()){
            val datas = HashMap<String,String>()
            // For example, "MECARD:N:Li;TEL:123;" yields N=Li and TEL=123; a blank last segment is
            // skipped because it has no colon.
            val list = item.cardInfo?.replace("MECARD:","")?.split(";")
            list?.forEach { item->
                val childList = item.split(":")
                if (childList.size>1){
                    if (childList.size>2) {
                        datas[childList[0]] = childList[1] + ":" + childList[2]
                    }else{
                        datas[childList[0]] = childList[1]
                    }
                }
            }
            // Shows null, meaning empty text, when the card text has no TEL entry.
            view!!.mobilePhoneNumberTv.text = datas["TEL"]
        }
        // Type selects which image URL fills both image views. A type other than the two constants
        // loads neither image.
        if (type == HAN_XIN_CODE){
            ImageUtils.loadImg(activity, item.hxCodeImage, R.mipmap.icon_qrcode_s, view!!.smallImageCode)
            ImageUtils.loadImg(activity, item.hxCodeImage, R.mipmap.icon_qrcode_l, view!!.bigImageCode)
        }else if (type == QR_CODE){
            ImageUtils.loadImg(activity, item.qrCodeImage, R.mipmap.icon_qrcode_s, view!!.smallImageCode)
            ImageUtils.loadImg(activity, item.qrCodeImage, R.mipmap.icon_qrcode_l, view!!.bigImageCode)
        }
    }

    // Replaces the shown contact and redraws it; a page whose view is not made yet shows it when made.
    fun setContactInfo(item: ContactInfo){
        this.item = item
        // Updating the arguments lets init show this contact, not the original one, if the
        // fragment is recreated.
        arguments?.putSerializable(ITEM_KEY, item)
        if (view != null) fillData()
    }
}
