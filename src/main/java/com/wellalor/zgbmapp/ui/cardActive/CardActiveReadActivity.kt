/*
 * Shows the card-activation agreement: init wires the disagree button to close the screen and the
 * agree button to open CardActiveInputActivity, then locks the agree button behind a ten-second
 * countdown and asks the presenter for the agreement text. The presenter answers through
 * onGetAgreement, which fills in the page title and the web view.
 */
package com.wellalor.zgbmapp.ui.cardActive

import android.content.Intent
import android.os.Bundle
import android.view.View

import com.wellalor.zgbmapp.R
import com.wellalor.zgbmapp.ui.loginAndRegister.entity.AgreementAndTermsResponse
import com.zendatro.netlib.MvpActivity

import io.reactivex.Observable
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.disposables.Disposable
import io.reactivex.functions.Action
import io.reactivex.functions.Consumer
import io.reactivex.schedulers.Schedulers

import java.util.concurrent.TimeUnit

import kotlinx.android.synthetic.main.activity_card_active_read.*

/**
 * 激活卡协议页
 */
class CardActiveReadActivity :MvpActivity<CardActivePresenter>() , ICardActiveReadView {

    override fun createPresenter(): CardActivePresenter {
        return CardActivePresenter(this)
    }

    override fun getActivityViewId(): Int {
        return R.layout.activity_card_active_read


    }

    override fun init(savedInstanceState: Bundle?) {

        btUnagree.setOnClickListener(object : View.OnClickListener{
            override fun onClick(v: View?) {
                //不同意，直接退出激活页面
                finish()
            }
        })
        btAgree.setOnClickListener(object : View.OnClickListener{
            override fun onClick(v: View?) {
                //进入填写资料页面
                startActivity(Intent(mActivity,CardActiveInputActivity::class.java))
            }
        })
        // Stays unclickable until the countdown below completes.
        btAgree.setClickable(false)

        //设定同意按钮在10秒内不能点击
        addSubscription(
            Observable.interval(1000,TimeUnit.MILLISECONDS)
                .take(10,TimeUnit.SECONDS)
                .doOnSubscribe(Consumer<Disposable> {
                    // Runs on subscription, so the label reads 同意（10秒） before the first tick
                    // arrives.
                    its ->

                    var text:String = "同意"
                    text += "（"+"10"
                    text += "秒）"
                    btAgree.text = text
                })
                .subscribeOn(AndroidSchedulers.mainThread())
                .observeOn(AndroidSchedulers.mainThread())
                .doOnNext(Consumer<Long> {
                    text ->
                    var text_1:String = "同意"
                    text_1 += "（"
                    // interval emits 0, 1, 2 and so on once a second, so the first tick after one
                    // second shows 9 and the tick at nine seconds shows 1.
                    text_1+=(9-text)
                    text_1 += "秒）"
                    btAgree.text = text_1

                })
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .doOnComplete(object : Action{
                    override fun run() {
                        // take ends the stream after ten seconds; completion removes btMask, makes
                        // the button clickable and restores the plain label.
                        btMask.visibility = View.GONE
                        btAgree.setClickable(true)
                        btAgree.text = "同意"
                    }
                })
                .subscribe())

        mPresenter.reqAgreement()
    }

    override fun onGetAgreement(model: AgreementAndTermsResponse?) {
        // Only code "0" counts as success; a null model also fails this check and passes a null
        // message to showToast.
        if(!model?.code.equals("0")){
            showToast(model?.msg)
            return
        }
        model?.data?.let { data ->
            pageTitle.setTvTitle(data.title)
            // The agreement body is HTML text loaded straight into the web view with a null base
            // URL.
            webview.loadDataWithBaseURL(null, data.content, "text/html", "UTF-8", null)
        }
    }
}
