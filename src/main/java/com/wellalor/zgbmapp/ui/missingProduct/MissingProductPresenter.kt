/*
 * Connects the missing-product views to MissingProductApiService. Each public method builds a
 * request, passes the Observable to addSubscription with a BaseObserver, and forwards the result
 * to whichever view interface the constructor matched. One presenter serves either the list
 * fragments (IMissingProductUnhandleView) or the record-product activity
 * (IAdditionalRecordProductActivityView), so only the methods for that view may be called. The
 * card number read at construction goes into list requests, and mWeChatIsOpen holds the last
 * successful share check.
 */
package com.wellalor.zgbmapp.ui.missingProduct

import android.app.Activity
import android.support.v4.app.Fragment

import com.wellalor.zgbmapp.ui.missingProduct.entity.CorrectGetCorrectListRequest
import com.wellalor.zgbmapp.ui.missingProduct.entity.CorrectGetCorrectListResponse
import com.wellalor.zgbmapp.ui.missingProduct.entity.CorrectModifyCorrectGtinRequest
import com.wellalor.zgbmapp.ui.missingProduct.entity.CorrectModifyCorrectGtinResponse
import com.wellalor.zgbmapp.ui.missingProduct.entity.CorrectModifyProductRequest
import com.wellalor.zgbmapp.ui.missingProduct.entity.CorrectModifyProductResponse
import com.wellalor.zgbmapp.ui.productManger.entity.CheckWeChatIsOpenRequest
import com.wellalor.zgbmapp.ui.productManger.entity.CheckWeChatIsOpenResponse
import com.wellalor.zgbmapp.ui.productManger.entity.NetContentRequest
import com.wellalor.zgbmapp.ui.productManger.entity.NetContentResponse
import com.wellalor.zgbmapp.util.BusinessConst
import com.zendatro.netlib.baseUI.BasePresenter
import com.zendatro.netlib.baseUI.BaseView
import com.zendatro.netlib.net.BaseObserver
import com.zendatro.netlib.net.ExceptionHandle

import io.reactivex.Observable

import com.wellalor.zgbmapp.util.PhotoUtil

class MissingProductPresenter (iView: BaseView): BasePresenter<BaseView>(){
    /**
     * Number of rows requested per page; it is sent together with mPage, which starts at 0.
     */
    val PAGE_SIZE = 20
    lateinit var missingProductApiService:MissingProductApiService
    lateinit var iMissingProductUnhandleView: IMissingProductUnhandleView
    /**
     * Guard flag that is set before a list request and cleared in onFinish. A second call made
     * while a request is pending is dropped, not queued.
     */
    var mIsRequestList:Boolean = false
    var mPage:Int = 0
    lateinit var cardNo:String
    lateinit var iAdditionalRecordProductActivityView: IAdditionalRecordProductActivityView
    var mWeChatIsOpen:Boolean = false
    init {
        attachView(iView)
        // The view must be a Fragment or an Activity, because anything else fails the Activity
        // cast. In both cases cardNo comes from the stored login data through the application
        // context.
        if (iView is Fragment) {
            cardNo = BusinessConst.getUserLoginData(iView.activity?.applicationContext).cardNo
        } else {
            cardNo = BusinessConst.getUserLoginData((iView as Activity).applicationContext).cardNo
        }
        missingProductApiService = mRetrofitClient.createAPIService(MissingProductApiService::class.java)
        // Only one of the two view fields is assigned. Calling a method that uses the other field
        // throws UninitializedPropertyAccessException.
        if(iView is IMissingProductUnhandleView){
            this.iMissingProductUnhandleView = iView
        } else if(iView is IAdditionalRecordProductActivityView){
            this.iAdditionalRecordProductActivityView = iView
        }
    }

    /**
     * 获取未处理，已处理商品列表
     */
    fun onGetMissingProduct(status:Int) {
        if(mIsRequestList) {
            return
        }
        mIsRequestList = true
        // status selects which list is returned, such as the fragment's unhandled or handled
        // constant. The page is mPage, with PAGE_SIZE rows.
        val request = CorrectGetCorrectListRequest(CorrectGetCorrectListRequest.FormData(cardNo,status),
                CorrectGetCorrectListRequest.PageData(mPage,PAGE_SIZE))
        addSubscription(missingProductApiService.reqCorrectList(request),
                object:BaseObserver<CorrectGetCorrectListResponse>(){
            override fun onSuccess(model: CorrectGetCorrectListResponse?) {
                iMissingProductUnhandleView.onGetMissingProduct(model!!)
            }

            override fun onError(e: ExceptionHandle.ResponeThrowable) {
            }

            override fun onFinish() {
                // Releases the guard so the next onGetMissingProduct call can be sent.
                mIsRequestList = false
            }
        })
    }

    /**
     * 获取是否开启分享
     */
    fun reqCheckWeChatShareOpen() {
        addSubscription(missingProductApiService.reqCheckWeChatIsOpen(CheckWeChatIsOpenRequest()),
                object : BaseObserver<CheckWeChatIsOpenResponse>() {
                    override fun onSuccess(model: CheckWeChatIsOpenResponse?) {
                        // Only a response whose code is "0" updates mWeChatIsOpen. Any other
                        // response leaves the previous value, which is false by default.
                        if (model?.code == "0") {
                            mWeChatIsOpen = model!!.data.isOpen
                        }
                    }

                    override fun onError(e: ExceptionHandle.ResponeThrowable) {
                    }

                    override fun onFinish() {
                    }
                })
    }

    fun reqNetContentListForProductAdd() {
        val request = NetContentRequest()
        addSubscription(missingProductApiService.reqNetContentList(request),
                object:BaseObserver<NetContentResponse>(){
            override fun onSuccess(model: NetContentResponse?) {
                iAdditionalRecordProductActivityView.onGetNetContentList(model!!)
            }

            override fun onError(e: ExceptionHandle.ResponeThrowable) {
            }

            override fun onFinish() {
            }
        })
    }

    fun onUpdateProductStatus(correctStatus:Int, gtin:String) {
        val request = CorrectModifyCorrectGtinRequest(correctStatus,gtin)
        addSubscription(missingProductApiService.reqModifyCorrectGtin(request),
                object:BaseObserver<CorrectModifyCorrectGtinResponse>(){
            override fun onSuccess(model : CorrectModifyCorrectGtinResponse?) {
                iMissingProductUnhandleView.onUpdateProudctStatus(model)
            }

            override fun onError(e : ExceptionHandle.ResponeThrowable) {
                // On failure, a local response with code "1" and the message 请稍后重试 (please try
                // again later) goes through the same view callback. The view therefore handles
                // both outcomes in one place.
                iMissingProductUnhandleView.onUpdateProudctStatus(CorrectModifyCorrectGtinResponse("1", "请稍后重试"))
            }

            override fun onFinish() {
            }
        })
    }

    /**
     * 修改商品信息
     * @param imageData : 商品图片路径列表，压缩后转base64并用逗号拼接
     */
    fun onModifyPorduct(imageData:List<String>, correctModifyProductRequest: CorrectModifyProductRequest,fileFolderPath:String) {
        // The image work runs inside Observable.create, so it happens when addSubscription
        // subscribes. flatMap then sends the filled request. The view gets the server reply, or a
        // local response with code "1" on error.
        addSubscription(Observable.create<CorrectModifyProductRequest> {
            var realImageData = ""
            // 压缩图片
            for (url in imageData) {
                val fileName = PhotoUtil.getUrlFileName(url)
                // Each file name must contain a dot. For example, "shot.png" gives the prefix
                // "shot", and the compressed copy is written to fileFolderPath + "shot.jpg", so
                // the folder path needs its trailing separator.
                val suffix = fileName.lastIndexOf(".")
                val prefix = fileName.substring(0,suffix)
                val compressFile = PhotoUtil.getZoomImage(url,fileFolderPath + prefix + ".jpg")
                realImageData = realImageData + PhotoUtil.imageToBase64(compressFile.path)
                realImageData = realImageData + ","
            }
            // Removes the final comma: two images give "A,B," and then "A,B". An empty list leaves
            // an empty string, which is skipped here.
            if (realImageData.isNotBlank() && realImageData.endsWith(",")) {
                realImageData = realImageData.substring(0,realImageData.length - 1)
            }
            correctModifyProductRequest.img  = realImageData
            it.onNext(correctModifyProductRequest)
        }.flatMap {
            // Sends the captured request rather than the emitted value; both are the same object,
            // which now has img set.
            missingProductApiService.reqModifyProduct(correctModifyProductRequest)
        },object:BaseObserver<CorrectModifyProductResponse>(){
            override fun onSuccess(model: CorrectModifyProductResponse?) {
                iAdditionalRecordProductActivityView.onSumbitResult(model!!)
            }

            override fun onError(e: ExceptionHandle.ResponeThrowable) {
                iAdditionalRecordProductActivityView.onSumbitResult(CorrectModifyProductResponse("1","请稍后重试"))
            }

            override fun onFinish() {
            }
        })
    }
}
