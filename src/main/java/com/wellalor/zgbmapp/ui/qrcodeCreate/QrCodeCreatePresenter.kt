package com.wellalor.zgbmapp.ui.qrcodeCreate

import com.wellalor.zgbmapp.ui.barcodeCreate.BarcodeCreateApiService
import com.wellalor.zgbmapp.ui.barcodeCreate.entity.CreateQRcodeRequest
import com.wellalor.zgbmapp.ui.barcodeCreate.entity.CreateQRcodeResponse
import com.wellalor.zgbmapp.ui.checkCodeCalculation.entity.CheckCodeByGtinRequest
import com.wellalor.zgbmapp.ui.checkCodeCalculation.entity.CheckCodeByGtinResponse
import com.yalantis.ucrop.util.FileUtils
import com.zendatro.netlib.baseUI.BasePresenter
import com.zendatro.netlib.baseUI.BaseView
import com.zendatro.netlib.net.BaseObserver
import com.zendatro.netlib.net.ExceptionHandle
import com.zyf.my.activitynative
import java.io.File
import java.util.UUID

class QrCodeCreatePresenter(iView: BaseView) : BasePresenter<BaseView>() {
    /**
     * Only one of the two view fields is assigned in init, chosen by the view's type. Calling a
     * method that reads the other field throws UninitializedPropertyAccessException.
     */
    private lateinit var iQrCodeCreateDetailView: IQrcodeCreateDetailView
    private lateinit var iQrcodeCreateMedicalView: IQrcodeCreateMedicalView
    private lateinit var barcodeCreateApiService: BarcodeCreateApiService

    init {
        attachView(iView)
        barcodeCreateApiService = mRetrofitClient.createAPIService(BarcodeCreateApiService::class.java) as BarcodeCreateApiService
        // If the view implements both interfaces, only the detail field is set, because this check
        // comes first.
        if (iView is IQrcodeCreateDetailView) {
            iQrCodeCreateDetailView = iView
        }else if(iView is IQrcodeCreateMedicalView){
            iQrcodeCreateMedicalView = iView
        }
    }

    /**
     * 生成二维码图片
     */
    fun onCreateQRcode(codeType: String, content: String) {
        // This method needs the presenter to be built with an IQrcodeCreateDetailView.
        iQrCodeCreateDetailView.showCreateLoading()
        var request = CreateQRcodeRequest(codeType, content)
        addSubscription(barcodeCreateApiService.reqCreateQRcode(request),object :BaseObserver<CreateQRcodeResponse>(){
            override fun onSuccess(model: CreateQRcodeResponse) {
                iQrCodeCreateDetailView.onGetQrCodeContent(model)
            }
            override fun onFinish() {
                iQrCodeCreateDetailView.dismiassCreateLoading()
            }
            override fun onError(e: ExceptionHandle.ResponeThrowable?) {
            }
        })
    }

    /**
     * 生成二维码图片
     */
    fun onCreateQRMeidcalcode(codeType: String, content: String) {
        // The request is the same as in onCreateQRcode; only the view that gets the loading state
        // and the result differs. This method therefore needs an IQrcodeCreateMedicalView.
        iQrcodeCreateMedicalView.showCreateLoading()
        var request = CreateQRcodeRequest(codeType, content)
        addSubscription(barcodeCreateApiService.reqCreateQRcode(request),object :BaseObserver<CreateQRcodeResponse>(){
            override fun onSuccess(model:CreateQRcodeResponse) {
                iQrcodeCreateMedicalView.onGetQrCodeContent(model)
            }
            override fun onFinish() {
                iQrcodeCreateMedicalView.dismiassCreateLoading()
            }
            override fun onError(e: ExceptionHandle.ResponeThrowable?) {
            }
        })
    }

    /**
     * 生成汉信码
     */
    fun onCreateHanXinCode(content: String): String {
        // The Hanxin directory is created before the native call runs.
        if (!File("/sdcard/ShareSDK/Hanxin/").exists()) {
            File("/sdcard/ShareSDK/Hanxin/").mkdirs()
        }
        activitynative().my(content, "", 0)
        // The Encode directory must exist before the copy below, since the copy target is inside
        // it.
        if (!File("/sdcard/ShareSDK/Hanxin/Encode/").exists()) {
            File("/sdcard/ShareSDK/Hanxin/Encode/").mkdirs()
        }
        // A random UUID name gives each call its own bitmap file, while temp.bmp is copied from
        // again on the next call.
        val hanxinName = UUID.randomUUID().toString()
        FileUtils.copyFile("/sdcard/ShareSDK/Hanxin/temp.bmp", "/sdcard/ShareSDK/Hanxin/Encode/" + hanxinName + ".bmp")
        return "file://" + "/sdcard/ShareSDK/Hanxin/Encode/" + hanxinName + ".bmp"
    }

    /**
     * The result goes to the medical view, so this needs an IQrcodeCreateMedicalView. No loading
     * indicator is shown for this request.
     */
    fun onGetCheckCode(code: String, gtin: String) {
        var request = CheckCodeByGtinRequest(code,gtin)
        addSubscription(barcodeCreateApiService.reqCheckCode(request),object :BaseObserver<CheckCodeByGtinResponse>(){
            override fun onSuccess(model: CheckCodeByGtinResponse) {
                iQrcodeCreateMedicalView.onGetCheckCodeByGtin(model)
            }
            override fun onError(e: ExceptionHandle.ResponeThrowable?) {
            }
            override fun onFinish() {
            }
        })
    }
}
