/*
 * Checks whether WeChat sharing is on for the user and lets them turn it on. init logs an
 * analytics event, asks the presenter for the current state, and wires the button to send the
 * logged-in user's card number. The presenter reports back through the two result callbacks, which
 * update the text or show a toast.
 */
package com.wellalor.zgbmapp.ui.productManger

import android.os.Bundle
import android.view.View

import com.wellalor.zgbmapp.R
import com.wellalor.zgbmapp.ui.home.HomeActivity
import com.wellalor.zgbmapp.ui.productManger.entity.CheckWeChatIsOpenResponse
import com.wellalor.zgbmapp.ui.productManger.entity.OpenWeChatShareResponse
import com.wellalor.zgbmapp.util.AnalyticsUtil
import com.wellalor.zgbmapp.util.BusinessConst
import com.zendatro.netlib.MvpActivity
import kotlinx.android.synthetic.main.activity_product_add_success_weixin.*

class ProductAddSuccessWeixinActivity : MvpActivity<ProductManagerPresenter>(),
    IProductAddSuccessWeixinView {

    override fun createPresenter(): ProductManagerPresenter {
        return ProductManagerPresenter(this)
    }

    override fun init(savedInstanceState: Bundle?) {
        AnalyticsUtil.onCalculate(mActivity,"weixinShare")
        mPresenter.onCheckWeCharShareOpen()
        btOpenWeChatShare.setOnClickListener(object : View.OnClickListener{
            override fun onClick(view: View) {
                val cardNo = BusinessConst.getUserLoginData(mActivity).cardNo
                mPresenter.onOpenWeChatShare(cardNo)
            }
        })
    }

    override fun onCheckWeChartIsOpenResult(model: CheckWeChatIsOpenResponse?) {
        // A null model or a code other than "0" leaves the screen as it is; only a confirmed open
        // state changes the notice and hides cardViewForOpen.
        if(model?.code == "0"){
            if(model.data.isOpen){
                tvNotice.text = "微信共享已开通"
                cardViewForOpen.visibility = View.GONE
            }
        }
    }

    override fun onOpenWeixinShareResult(model: OpenWeChatShareResponse?) {
        if(model?.code == "0"){
            showToast("微信共享开通成功")
            // After a successful open, the home screen's value-added service list is refreshed,
            // while cardViewForOpen stays visible on this screen.
            HomeActivity.refreshValueAddedServiceList(mActivity)
        }else{
            showToast(model?.msg)
        }
    }

    override fun getActivityViewId(): Int {
        return R.layout.activity_product_add_success_weixin
    }
}
