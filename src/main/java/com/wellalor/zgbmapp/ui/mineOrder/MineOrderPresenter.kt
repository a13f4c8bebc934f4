/*
 * Presenter that sends the order screen's network requests and hands each result to the view.
 * Construction attaches the view, builds the API service from the base class's Retrofit client,
 * and keeps the view as an IMineOrderView that every request method reads, so the view passed in
 * must implement that interface. Each request is registered through addSubscription with an
 * observer. On error, the observer builds a fallback response with code "1" and a fixed message
 * and sends it through the same view callback used on success, so the view has one path for both
 * outcomes. The two list loads wrap their request in showRefresh and hideRefresh, while downFile
 * streams a response body into a file and reports through a DownloadCallBack.
 */
package com.wellalor.zgbmapp.ui.mineOrder

import com.wellalor.zgbmapp.ui.barcodeMerchantBridge.entity.GetHttpInvoicesOfCodeBridgeRequest
import com.wellalor.zgbmapp.ui.barcodeMerchantBridge.entity.GetHttpInvoicesOfCodeBridgeResponse
import com.wellalor.zgbmapp.ui.mineOrder.entity.DelMineOrderRequest
import com.wellalor.zgbmapp.ui.mineOrder.entity.DelMineOrderResponse
import com.wellalor.zgbmapp.ui.mineOrder.entity.DelMiniStationOrderRequest
import com.wellalor.zgbmapp.ui.mineOrder.entity.GetDownloadInvoicePdfRequest
import com.wellalor.zgbmapp.ui.mineOrder.entity.GetDownloadInvoicePdfResponse
import com.wellalor.zgbmapp.ui.mineOrder.entity.MineOrderResponse
import com.wellalor.zgbmapp.ui.mineOrder.entity.MineRegisterOrderResponse
import com.zendatro.netlib.baseUI.BasePresenter
import com.zendatro.netlib.baseUI.BaseView
import com.zendatro.netlib.net.BaseObserver
import com.zendatro.netlib.net.DownloadApiService
import com.zendatro.netlib.net.DownloadCallBack
import com.zendatro.netlib.net.ExceptionHandle
import com.zendatro.netlib.net.RetrofitClient

import java.io.File
import java.io.FileOutputStream
import java.io.IOException
import java.io.InputStream

import okhttp3.ResponseBody

class MineOrderPresenter(iView: BaseView) : BasePresenter<BaseView>() {

    /**
     * Created once in init from the base class's mRetrofitClient and used by every request method
     * except downFile, which builds its own client.
     */
    private var mineOrderApiService: MineOrderApiService
    /**
     * Stays unset when the view passed in is not an IMineOrderView, and any method that then reads
     * it throws UninitializedPropertyAccessException.
     */
    private lateinit var iMineOrderView: IMineOrderView

    init {
        // attachView runs first so the base presenter holds the view before any request can be
        // issued.
        attachView(iView)
        mineOrderApiService = mRetrofitClient.createAPIService(MineOrderApiService::class.java)
        if (iView is IMineOrderView) {
            iMineOrderView = iView
        }
    }

    fun onGetPayOrderList() {
        // Paired with hideRefresh in onFinish, so the refresh indicator stays up for the whole
        // request however it ends.
        iMineOrderView.showRefresh()
        addSubscription(mineOrderApiService.reqGetPayOrderList(),
                object : BaseObserver<MineOrderResponse>() {
                    override fun onSuccess(model: MineOrderResponse) {
                        iMineOrderView.onGetPayOrderList(model)
                    }

                    override fun onError(e: ExceptionHandle.ResponeThrowable) {
                        // On failure the view still receives a MineOrderResponse, with code "1", a
                        // retry message and null data, through the same callback as a success, so
                        // the view must tell the two apart by the code.
                        val errorModel = MineOrderResponse("1", "请稍后重试", null)
                        iMineOrderView.onGetPayOrderList(errorModel)
                    }

                    override fun onFinish() {
                        iMineOrderView.hideRefresh()
                    }
                })
    }

    fun onGetRegisterOrder() {
        iMineOrderView.showRefresh()
        addSubscription(mineOrderApiService.reqGetRegisterOrder(),
                object : BaseObserver<MineRegisterOrderResponse>() {
                    override fun onSuccess(model: MineRegisterOrderResponse) {
                        iMineOrderView.onGetRegisterOrder(model)
                    }

                    override fun onError(e: ExceptionHandle.ResponeThrowable) {
                        // Same fallback shape as the pay-order list, built for the
                        // registration-order response type.
                        val errorModel = MineRegisterOrderResponse("1", "请稍后重试", null)
                        iMineOrderView.onGetRegisterOrder(errorModel)
                    }

                    override fun onFinish() {
                        iMineOrderView.hideRefresh()
                    }
                })
    }

    fun onDelMineUnderWayOrder(item: MineOrderResponse.PersonalUnderWayOrderDetail) {
        // Deletion is keyed by the order's sn, and the same item is handed back to the view with
        // the result in both onSuccess and onError.
        val request = DelMineOrderRequest(item.sn)
        addSubscription(mineOrderApiService.reqDelPayOrder(request),
                object : BaseObserver<DelMineOrderResponse>() {
                    override fun onSuccess(model: DelMineOrderResponse) {
                        iMineOrderView.onDelSucceed(item, model)
                    }

                    override fun onError(e: ExceptionHandle.ResponeThrowable) {
                        val errorModel = DelMineOrderResponse("1", "请稍后重试")
                        iMineOrderView.onDelSucceed(item, errorModel)
                    }

                    // Left empty because deletions show no refresh indicator that would need
                    // hiding.
                    override fun onFinish() {

                    }
                })
    }

    fun onDelMineRegisterOrder(item: MineRegisterOrderResponse.MineRegisterOrder) {
        // Registration orders reuse the pay-order delete endpoint and request type, also keyed by
        // sn.
        val request = DelMineOrderRequest(item.sn)
        addSubscription(mineOrderApiService.reqDelPayOrder(request),
                object : BaseObserver<DelMineOrderResponse>() {
                    override fun onSuccess(model: DelMineOrderResponse) {
                        iMineOrderView.onDelSucceed(item, model)
                    }

                    override fun onError(e: ExceptionHandle.ResponeThrowable) {
                        val errorModel = DelMineOrderResponse("1", "请稍后重试")
                        iMineOrderView.onDelSucceed(item, errorModel)
                    }

                    override fun onFinish() {

                    }
                })
    }

    fun onDelMiniStationOrder(item: MineOrderResponse.MiniStationPayOrderDetail) {
        // Mini-station orders go to their own endpoint and are identified by id rather than sn.
        val request = DelMiniStationOrderRequest(item.id)
        addSubscription(mineOrderApiService.reqDelMiniStationOrder(request),
            object : BaseObserver<DelMineOrderResponse>() {
                override fun onSuccess(model: DelMineOrderResponse) {
                    iMineOrderView.onDelSucceed(item, model)
                }

                override fun onError(e: ExceptionHandle.ResponeThrowable) {
                    val errorModel = DelMineOrderResponse("1", "请稍后重试")
                    iMineOrderView.onDelSucceed(item, errorModel)
                }

                override fun onFinish() {

                }
            })
    }

    fun onGetHttpInvoicesOfCodeBridge(sn: String) {
        // The sn is passed straight into the request, and a failure yields code "1" with a null
        // payload.
        val request = GetHttpInvoicesOfCodeBridgeRequest(sn)
        addSubscription(mineOrderApiService.reqGetHttpInvoicesOfCodeBridge(request),
                object : BaseObserver<GetHttpInvoicesOfCodeBridgeResponse>() {
                    override fun onSuccess(model: GetHttpInvoicesOfCodeBridgeResponse) {
                        iMineOrderView.onGetHttpInvoicesOfCodeBridge(model)
                    }

                    override fun onError(e: ExceptionHandle.ResponeThrowable) {
                        // Failures here use a different retry wording from the list and delete
                        // calls.
                        val errorMsg = "请稍后再试"
                        val errorModel = GetHttpInvoicesOfCodeBridgeResponse("1", errorMsg, null)
                        iMineOrderView.onGetHttpInvoicesOfCodeBridge(errorModel)
                    }

                    override fun onFinish() {

                    }
                })
    }

    fun onGetDownloadInvoicePdf(sn: String) {
        // Like the invoice lookup above, a failure reaches onGetDownloadInvoicePdf as code "1"
        // with a null payload.
        val request = GetDownloadInvoicePdfRequest(sn)
        addSubscription(mineOrderApiService.reqGetDownloadInvoicePdf(request),
                object : BaseObserver<GetDownloadInvoicePdfResponse>() {
                    override fun onSuccess(model: GetDownloadInvoicePdfResponse) {
                        iMineOrderView.onGetDownloadInvoicePdf(model)
                    }

                    override fun onError(e: ExceptionHandle.ResponeThrowable) {
                        val errorMsg = "请稍后再试"
                        val errorModel = GetDownloadInvoicePdfResponse("1", errorMsg, null)
                        iMineOrderView.onGetDownloadInvoicePdf(errorModel)
                    }

                    override fun onFinish() {

                    }
                })
    }

    fun downFile(saveFileAbsoultePath: String, url: String, downloadCallBack: DownloadCallBack) {
        // A fresh RetrofitClient is built for each download instead of reusing mRetrofitClient.
        val retrofitClient = RetrofitClient()
        val downloadApiService = retrofitClient.createAPIService(DownloadApiService::class.java)
        addSubscription(downloadApiService.executeDownload("0", url),
                object : BaseObserver<ResponseBody>() {
                    override fun onSuccess(model: ResponseBody) {

                    }

                    // The file is written here from the raw ResponseBody, and the onSuccess
                    // override above does nothing.
                    override fun onNext(responseBody: ResponseBody) {
                        var inputStream: InputStream? = null
                        // The body is copied in 8192-byte chunks, so a 20000-byte body is read as
                        // 8192, 8192 and 3616 bytes before read returns -1.
                        val buffer = ByteArray(1024 * 8)
                        var outputStream: FileOutputStream? = null
                        try {
                            inputStream = responseBody.byteStream()
                            outputStream = FileOutputStream(saveFileAbsoultePath)
                            var count = inputStream.read(buffer)

                            // Only count bytes are written each pass, because the last chunk
                            // usually fills just part of the buffer.
                            while (count != -1) {
                                outputStream.write(buffer, 0, count)
                                count = inputStream.read(buffer)
                            }
                            outputStream.flush()
                            // onCompleted fires only after every chunk has been written and
                            // flushed, so the file is complete when the caller hears about it.
                            downloadCallBack.onCompleted()
                        } catch (e: IOException) {
                            e.printStackTrace()
                            // On an IOException, the partly written file is removed before onError
                            // is reported, so a failed write leaves no truncated file at the
                            // target path.
                            deleteFile(saveFileAbsoultePath)
                            downloadCallBack.onError(e.message)
                        } finally {
                            // Both streams are closed on every path, and the null checks cover a
                            // failure before a stream was opened, such as FileOutputStream
                            // throwing for a missing directory.
                            inputStream?.close()
                            outputStream?.close()
                        }
                    }

                    override fun onError(e: ExceptionHandle.ResponeThrowable) {
                        // Network failures reach the callback as the exception's full string form,
                        // whereas write failures pass only its message.
                        downloadCallBack.onError(e.toString())
                    }

                    override fun onFinish() {

                    }
                })
    }

    /**
     * Removes the file at the given path only if it exists, letting the download's failure path
     * call it whether or not the output file was ever created.
     */
    private fun deleteFile(appFileFolderPath: String?) {
        val file = File(appFileFolderPath)
        if (file.exists()) {
            file.delete()
        }
    }
}
