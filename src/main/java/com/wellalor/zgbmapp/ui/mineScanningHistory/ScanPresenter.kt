/*
 * Sends scan lookups to the server and passes replies to a result view. The constructor attaches
 * the view and creates the API service, and both request methods report results through
 * iScanResultView. getScanInfo stamps its request with the current time, encrypts the request's
 * JSON with a fresh 16-letter AES key, and sends that key RSA-encrypted alongside the data.
 * getScanInfoById sends its request unencrypted.
 */
package com.wellalor.zgbmapp.ui.mineScanningHistory

import android.util.Log

import com.wellalor.zgbmapp.ui.mineScanningHistory.entity.GetScanInfoByIdRequest
import com.wellalor.zgbmapp.ui.mineScanningHistory.entity.GetScanInfoResponse
import com.wellalor.zgbmapp.util.GsonUtil
import com.google.gson.Gson
import com.zendatro.netlib.baseUI.BasePresenter
import com.zendatro.netlib.baseUI.BaseView
import com.zendatro.netlib.encrypt.AES
import com.zendatro.netlib.encrypt.RSA
import com.zendatro.netlib.encrypt.RandomStringUtil
import com.zendatro.netlib.net.BaseObserver
import com.zendatro.netlib.net.ExceptionHandle

class ScanPresenter(iView: BaseView): BasePresenter<BaseView>() {
    private var scanApiService: ScanApiService
    private lateinit var iScanResultView: IScanResultView

    init {
        attachView(iView)
        scanApiService = mRetrofitClient.createAPIService(ScanApiService::class.java)
        // Callers of getScanInfo or getScanInfoById must pass a view implementing IScanResultView,
        // since the callbacks read this lateinit field and it is assigned only here.
        if (iView is IScanResultView) {
            this.iScanResultView = iView
        }
    }

    fun getScanInfo(barcodeFormat: String,
                    resultString: String,
                    userId: String,
                    latitude: String,
                    longitude: String,
                    address: String) {
        Log.e("insert", "$barcodeFormat========$resultString")

        val request = GetScanInfoRequest3(barcodeFormat, resultString, System.currentTimeMillis().toString(),
            userId, latitude, longitude, address)

        // A new random key is made for each request, so each payload is encrypted under a
        // different AES key, which reaches the server only in its RSA-encrypted form.
        val key = RandomStringUtil.randomAlphabetic(16)

        val encryptKey = RSA.encrypt(key, "MIToST8SHYcNBYf1UUGDSSFQK8ACXRTPzDBPnFHyi3sctfAvHiF6rSV7" +
                "MIOHvWghd77tqtlgWs0rGFJhCSH0Ea+tdWw571q7ppCUAONcRBWxRl39xrDEqPpx/AK/T/Cty7uOQdJk" +
                "HMqfbj4BdBIaMdndl6bsUAdDS+PcIqBA0v6JvYTtad+evmL4vmM1zCA5u2S4Xs/1M9h9P3e1IQIDAQAB")
        Log.e("insert", "scan request prepared")
        val encryptData = AES.encryptToBase64(GsonUtil.toJsonString(request), key)
        Log.e("insert", "$encryptData===")
        Log.e("insert", "$encryptKey========")

        addSubscription(scanApiService.getScanInfo4(encryptData, encryptKey),
            object : BaseObserver<GetScanInfoResponse>() {
                override fun onSuccess(scanInfoResponse: GetScanInfoResponse) {
                    iScanResultView.onGetScanInfo(scanInfoResponse)
                }

                // On failure, the view gets onFinishScan instead of a response object.
                override fun onError(e: ExceptionHandle.ResponeThrowable) {
                    iScanResultView.onFinishScan()
                }

                override fun onFinish() {
                }
            }
        )
    }

    fun getScanInfoById(id: String) {
        val request = GetScanInfoByIdRequest(id)
        Log.e("insert", Gson().toJson(request))
        addSubscription(scanApiService.getScanInfoById(request),
            object : BaseObserver<GetScanInfoResponse>() {
                override fun onSuccess(scanInfoResponse: GetScanInfoResponse) {
                    iScanResultView.onGetScanInfo(scanInfoResponse)
                }

                override fun onError(e: ExceptionHandle.ResponeThrowable) {
                }

                override fun onFinish() {
                }
            }
        )
    }
}
