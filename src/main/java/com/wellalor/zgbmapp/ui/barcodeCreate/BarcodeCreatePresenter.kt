/*
 * Drives barcode and QR code creation screens by sending requests through a Retrofit-created
 * BarcodeCreateApiService and passing each result to one of three view interfaces. The constructor
 * attaches the view and keeps it in the single field whose interface it matches, so each public
 * method works only when the presenter was built with the matching kind of view. Every method
 * builds a request object, hands the call and a BaseObserver to addSubscription, and forwards the
 * success model to its view. The create methods show a loading state before the call and hide it
 * in onFinish.
 */
package com.wellalor.zgbmapp.ui.barcodeCreate

import com.wellalor.zgbmapp.ui.barcodeCreate.entity.BarcodeDetailRequest
import com.wellalor.zgbmapp.ui.barcodeCreate.entity.BarcodeDetailResponse
import com.wellalor.zgbmapp.ui.barcodeCreate.entity.CheckGs1CodeRequest
import com.wellalor.zgbmapp.ui.barcodeCreate.entity.CheckGs1CodeResponse
import com.wellalor.zgbmapp.ui.barcodeCreate.entity.CreateQRcodeRequest
import com.wellalor.zgbmapp.ui.barcodeCreate.entity.CreateQRcodeResponse
import com.wellalor.zgbmapp.ui.barcodeCreate.entity.GetAiCodeListRequest
import com.wellalor.zgbmapp.ui.barcodeCreate.entity.GetAiCodeListResponse
import com.wellalor.zgbmapp.ui.checkCodeCalculation.entity.CheckCodeByGtinRequest
import com.wellalor.zgbmapp.ui.checkCodeCalculation.entity.CheckCodeByGtinResponse
import com.zendatro.netlib.baseUI.BasePresenter
import com.zendatro.netlib.baseUI.BaseView
import com.zendatro.netlib.net.BaseObserver
import com.zendatro.netlib.net.ExceptionHandle

class BarcodeCreatePresenter(iView: BaseView) : BasePresenter<BaseView>() {

    /**
     * Only one of these three is assigned in init, and reading an unassigned one throws
     * UninitializedPropertyAccessException. For example, calling onGetAiList on a presenter built
     * with an IBarcodeCreateDetailView throws.
     */
    private lateinit var iBarcodeCreateDetailView: IBarcodeCreateDetailView
    private lateinit var iBarcodeCreateMedicalView: IBarcodeCreateMedicalView
    private lateinit var iBarcodeCreateGs1128DetailView: IBarcodeCreateGs1128DetailView
    private lateinit var barcodeCreateApiService: BarcodeCreateApiService

    init {
        attachView(iView)
        // mRetrofitClient comes from BasePresenter, and every request method below goes through
        // this service.
        barcodeCreateApiService = mRetrofitClient.createAPIService(BarcodeCreateApiService::class.java)
        // The first matching interface wins. A view implementing both IBarcodeCreateDetailView and
        // IBarcodeCreateMedicalView is stored only as the detail view, and a view implementing
        // none of them leaves all three fields unset.
        if (iView is IBarcodeCreateDetailView) {
            iBarcodeCreateDetailView = iView
        } else if (iView is IBarcodeCreateMedicalView) {
            iBarcodeCreateMedicalView = iView
        }else if (iView is IBarcodeCreateGs1128DetailView) {
            iBarcodeCreateGs1128DetailView = iView
        }

    }

    /**
     * Requires the detail view. It sends the title and passes the returned detail to that view,
     * with no loading state.
     */
    fun onGetBarcodeDetail(title: String) {
        // 条码详情
        val request = BarcodeDetailRequest(title)
        addSubscription(
            barcodeCreateApiService.reqBarcodeDetail(request),
            object : BaseObserver<BarcodeDetailResponse>() {
                override fun onSuccess(model: BarcodeDetailResponse) {

                    iBarcodeCreateDetailView.onGetBarcodeDetail(model)
                }

                // On failure no view method is called.
                override fun onError(e: ExceptionHandle.ResponeThrowable) {

                }

                override fun onFinish() {

                }
            })
    }

    /**
     *  生成二维码 （一般二维码生成）
     */
    fun onCreateQRcode(codeType: String,content: String){
        // Loading is shown before the request is subscribed, so it covers the whole call, and
        // onFinish hides it again.
        iBarcodeCreateDetailView.showCreateLoading()
        // 生成二维码
        val request = CreateQRcodeRequest(codeType,content)
        addSubscription(
            barcodeCreateApiService.reqCreateQRcode(request),
            object : BaseObserver<CreateQRcodeResponse>() {
                override fun onSuccess(model: CreateQRcodeResponse) {

                    iBarcodeCreateDetailView.onGetBarcodeCreateContent(model)
                }

                override fun onError(e: ExceptionHandle.ResponeThrowable) {

                }

                override fun onFinish() {
                    iBarcodeCreateDetailView.dismiassCreateLoading()
                }
            })
    }

    /**
     *  生成医疗器械二维码
     */
    fun onCreateQRcodeForMedical(content: String){
        // Uses the fixed code type "UDI_1" on the same reqCreateQRcode endpoint as onCreateQRcode;
        // only the code type and the receiving view differ.
        val request = CreateQRcodeRequest("UDI_1",content)
        iBarcodeCreateMedicalView.showCreateLoading()
        addSubscription(
            barcodeCreateApiService.reqCreateQRcode(request),
            object : BaseObserver<CreateQRcodeResponse>() {
                override fun onSuccess(model: CreateQRcodeResponse) {
                    iBarcodeCreateMedicalView.onGetBarcodeCreateContent(model)
                }

                override fun onError(e: ExceptionHandle.ResponeThrowable) {

                }

                override fun onFinish() {
                    iBarcodeCreateMedicalView.dismiassCreateLoading()
                }
            })
    }

    /**
     * Requires the GS1-128 view. The request takes no arguments, and no loading state is shown.
     */
    fun onGetAiList(){
        val request = GetAiCodeListRequest()
        addSubscription(
            barcodeCreateApiService.reqAiList(request),
            object : BaseObserver<GetAiCodeListResponse>() {
                override fun onSuccess(model: GetAiCodeListResponse) {
                    iBarcodeCreateGs1128DetailView.onGetAiList(model)
                }

                override fun onError(e: ExceptionHandle.ResponeThrowable) {

                }

                override fun onFinish() {

                }
            }
        )
    }

    /**
     *  生成gs1128条码
     */
    fun onCreateGS1128code(codeType: String,content: String){
        // Uses the same endpoint and request shape as onCreateQRcode, with the caller's codeType
        // choosing the output, but the result goes to the GS1-128 view's own callback.
        iBarcodeCreateGs1128DetailView.showCreateLoading()
        // 生成二维码
        val request = CreateQRcodeRequest(codeType,content)
        addSubscription(
            barcodeCreateApiService.reqCreateQRcode(request),
            object : BaseObserver<CreateQRcodeResponse>() {
                override fun onSuccess(model: CreateQRcodeResponse) {

                    iBarcodeCreateGs1128DetailView.onGetGS1128BarcodeCreateContent(model)
                }

                override fun onError(e: ExceptionHandle.ResponeThrowable) {

                }

                override fun onFinish() {
                    iBarcodeCreateGs1128DetailView.dismiassCreateLoading()
                }
            })
    }

    /**
     *  计算校验码
     */
    fun onGetCheckCode(code: String,gtin: String){
        // Requires the medical view. onGetCheckCodeForEan13AndITF sends the identical request but
        // reports to the detail view.
        val request = CheckCodeByGtinRequest(code,gtin)
        addSubscription(
            barcodeCreateApiService.reqCheckCode(request),
            object : BaseObserver<CheckCodeByGtinResponse>() {
                override fun onSuccess(model: CheckCodeByGtinResponse) {
                    iBarcodeCreateMedicalView.onGetCheckCodeByGtin(model)
                }

                override fun onError(e: ExceptionHandle.ResponeThrowable) {
                    // Failure is turned into a response with status "1", a retry message and empty
                    // CheckData, so the view's callback runs on both success and failure.
                    iBarcodeCreateMedicalView.onGetCheckCodeByGtin(CheckCodeByGtinResponse("1", "请稍后重试", CheckCodeByGtinResponse.CheckData("")))
                }

                override fun onFinish() {

                }
            }
        )
    }

    /**
     * Requires the detail view, and a failure is reported the same way as in onGetCheckCode.
     */
    fun onGetCheckCodeForEan13AndITF(code: String,gtin: String){
        val request = CheckCodeByGtinRequest(code,gtin)
        addSubscription(
            barcodeCreateApiService.reqCheckCode(request),
            object : BaseObserver<CheckCodeByGtinResponse>() {
                override fun onSuccess(model: CheckCodeByGtinResponse) {
                    iBarcodeCreateDetailView.onGetCheckCode(model)
                }

                override fun onError(e: ExceptionHandle.ResponeThrowable) {
                    iBarcodeCreateDetailView.onGetCheckCode(CheckCodeByGtinResponse("1", "请稍后重试", CheckCodeByGtinResponse.CheckData("")))
                }

                override fun onFinish() {

                }
            }
        )
    }

    fun onCreateGs1CheckCode(code: String, content: String) {
        // Named arguments map content to elementStr. This call uses reqCreateCheckCode rather than
        // reqCheckCode, and its failures reach no view.
        val request = CheckGs1CodeRequest(
            code = code, elementStr = content
        )
        addSubscription(
            barcodeCreateApiService.reqCreateCheckCode(request),
            object : BaseObserver<CheckGs1CodeResponse>() {
                override fun onSuccess(model: CheckGs1CodeResponse) {
                    iBarcodeCreateGs1128DetailView.onGetGS1CheckCode(model)
                }

                override fun onError(e: ExceptionHandle.ResponeThrowable) {

                }

                override fun onFinish() {

                }
            }
        )
    }
}
