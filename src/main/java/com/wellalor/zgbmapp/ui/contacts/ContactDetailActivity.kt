/*
 * Shows one contact's business card as two code-image pages, Hanxin and QR, in a tabbed pager,
 * with a popup menu for sharing to QQ or WeChat and for editing. init reads the contact from the
 * intent, builds the popup, the share dialog and both fragments, then asks the presenter for fresh
 * details. onBusinessCardDetail swaps in the returned contact and pushes it to both fragments.
 * After a successful edit, onActivityResult fetches the details again and passes RESULT_OK back to
 * the caller.
 */
package com.wellalor.zgbmapp.ui.contacts

import android.content.Intent
import android.os.Bundle
import android.util.Log
import android.view.View
import cn.jiguang.dy.Protocol
import com.wellalor.zgbmapp.R
import com.wellalor.zgbmapp.ui.contacts.entity.ContactBusinessCardDetailResponse
import com.wellalor.zgbmapp.ui.contacts.entity.ContactBusinessCardListResponse
import com.wellalor.zgbmapp.ui.other.CommonPagerAdapter
import com.wellalor.zgbmapp.ui.other.ShareDialog
import com.wellalor.zgbmapp.util.ShareUtil
import com.tencent.mm.sdk.openapi.IWXAPI
import com.tencent.mm.sdk.openapi.WXAPIFactory
import com.tencent.tauth.IUiListener
import com.tencent.tauth.Tencent
import com.tencent.tauth.UiError
import com.zendatro.netlib.MvpActivity
import kotlinx.android.synthetic.main.activity_contact_detail.*

class ContactDetailActivity : MvpActivity<ContactPresenter>(),IContactDetailView,View.OnClickListener{

    // One listener serves the top-right icon, the popup entries and the share dialog entries,
    // because init registers this activity with all three.
    override fun onClick(v: View?) {
        when(v?.id){
            R.id.ivRight ->{
                contactHandlePopupWindow.showPopupWindow(llRight)
            }

            // The popup is dismissed before the share dialog opens so the two never show at once.
            R.id.tvShare ->{ //分享账号
                contactHandlePopupWindow.dismiss()
                shareDialog.show()
            }
            R.id.tvEdit ->{ //编辑联系人
                contactHandlePopupWindow.dismiss()
                var intent = Intent(this@ContactDetailActivity,ContactSaveActivity::class.java)
                intent.putExtra("contact_info_key",item)
                // Launched for a result so onActivityResult can reload the card once the edit is
                // saved.
                startActivityForResult(intent,REQUEST_CODE_EDIT)
            }

            R.id.llQQ ->{//分享到QQ
                shareDialog.dismiss()
                // Page 0 is the Hanxin fragment, added first in init, so it shares hxCodeImage;
                // any other page shares the QR image.
                var url = if(viewPagerMain.currentItem == 0) item.hxCodeImage else item.qrCodeImage
                ShareUtil.shareImageQQ(url,mActivity,mTencent,qqIUiListener)
            }

            R.id.llWX ->{
                shareDialog.dismiss()
                var url = if(viewPagerMain.currentItem == 0) item.hxCodeImage else item.qrCodeImage
                ShareUtil.ShareImageWX(url,mActivity,mWeixin)
            }
        }
    }

    override fun createPresenter(): ContactPresenter = ContactPresenter(this)

    override fun getActivityViewId(): Int = R.layout.activity_contact_detail

    companion object {
        const val ITEM_KEY = "item_key"
        /**
         * Matched in onActivityResult to tell the edit screen's result from any other.
         */
        const val REQUEST_CODE_EDIT = 200
    }

    lateinit var hanxinCodeFragment : ContactCodeFragment
    lateinit var qrCodeFragment : ContactCodeFragment
    lateinit var item : ContactBusinessCardListResponse.ContactInfo
    lateinit var shareDialog : ShareDialog

    private lateinit var contactHandlePopupWindow : ContactHandlePopupWindow

    // Built lazily, so the QQ client is only created on the first QQ share, using
    // Protocol.mContext rather than this activity.
    private val mTencent: Tencent by lazy {
        Tencent.createInstance("YOUR_QQ_APP_ID", Protocol.mContext, "com.wellalor.zgbmapp.fileprovider")
    }
    private val mWeixin : IWXAPI by lazy {
       WXAPIFactory.createWXAPI(Protocol.mContext, "YOUR_WX_APP_ID", false)
    }

    // Passed to ShareUtil.shareImageQQ; success, cancel and error each show a toast, while
    // warnings are only logged.
    val qqIUiListener : IUiListener by lazy {
        object: IUiListener {
            override fun onError(p0: UiError?) {
                showToast("分享失败$p0")
            }

            override fun onCancel() {
               showToast("分享取消")
            }

            override fun onWarning(p0: Int) {
                Log.d("ContactDetail","onWarning: $p0")
            }

            override fun onComplete(p0: Any?) {
                showToast("分享成功")
            }
        }
    }

    override fun init(savedInstanceState: Bundle?) {
        // The cast throws if the extra is missing or is not a ContactInfo, so callers must always
        // put one under ITEM_KEY.
        item = intent.getSerializableExtra(ContactDetailActivity.ITEM_KEY) as ContactBusinessCardListResponse.ContactInfo
        contactHandlePopupWindow = ContactHandlePopupWindow(this)
        contactHandlePopupWindow.setClickListener(this)
        shareDialog = ShareDialog(this).showSave(false).setOnClickListener(this)
        ivRight.setOnClickListener(this)

        var defaultTab = arrayListOf("汉信","QR")
        commonTabGroup.setTabList(defaultTab)
        var codeFragmentList = arrayListOf<ContactCodeFragment>()
        // The first argument is the page index, in the same order as the tab labels and the check
        // in onClick.
        hanxinCodeFragment = ContactCodeFragment.newInstance(0,item)
        qrCodeFragment = ContactCodeFragment.newInstance(1,item)
        codeFragmentList.add(hanxinCodeFragment)
        codeFragmentList.add(qrCodeFragment)
        //显示的fragment列表
        viewPagerMain.adapter = CommonPagerAdapter(supportFragmentManager,codeFragmentList)
        commonTabGroup.setViewPager(viewPagerMain)
        // Until this request answers, both fragments show the contact passed in the intent.
        mPresenter.onBusinessCardDetail(item.id)
    }

    override fun onBusinessCardDetail(model: ContactBusinessCardDetailResponse?) {
       // Code "0" counts as success; a null model falls into the else branch, and success with
       // null data leaves item unchanged.
       if(model?.code == "0"){
           model?.data?.let {
               item = it
               hanxinCodeFragment.setContactInfo(item)
               qrCodeFragment.setContactInfo(item)
           }
       }else{
           showToast(model?.msg)
       }
    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        if(requestCode == REQUEST_CODE_EDIT && resultCode == RESULT_OK){
            mPresenter.onBusinessCardDetail(item.id)
            // Lets the launching screen know the contact changed so it can refresh.
            setResult(RESULT_OK)
        }
    }
}
