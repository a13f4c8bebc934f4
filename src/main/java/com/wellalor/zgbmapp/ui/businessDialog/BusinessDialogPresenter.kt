/*
 * Drives the business dialog's network calls: each public request method builds an RxJava chain on
 * a Retrofit service, runs it on the IO scheduler, hands the result on the main thread to the
 * bound IBusinessDialogView, and adds the subscription to one CompositeDisposable. The constructor
 * sets up the authenticated client, whose token-expiry callback clears the stored credentials and
 * logs out through HomeActivity. downloadPdf uses a separate client and streams the body to a
 * file, reporting to a DownloadCallBack instead of the view. detachView drops the view and
 * disposes every pending call, and any request started after that is disposed as soon as it is
 * added.
 */
package com.wellalor.zgbmapp.ui.businessDialog

import android.app.Activity
import android.provider.Settings
import android.util.Log

import com.wellalor.zgbmapp.ui.businessDialog.entity.DelPayOrderRequest
import com.wellalor.zgbmapp.ui.businessDialog.entity.DelPayOrderResponse
import com.wellalor.zgbmapp.ui.businessDialog.entity.GetUnderWayOrderResponse
import com.wellalor.zgbmapp.ui.enterpriseRegister.entity.GetBranchDetailBySnRequest
import com.wellalor.zgbmapp.ui.enterpriseRegister.entity.GetBranchDetailBySnResponse
import com.wellalor.zgbmapp.ui.enterpriseRegister.entity.GetPdfUrlRequest
import com.wellalor.zgbmapp.ui.enterpriseRegister.entity.GetPdfUrlResponse
import com.wellalor.zgbmapp.ui.home.entity.IsBindMobilePhoneResponse
import com.wellalor.zgbmapp.ui.trainingEvent.DownLoadApiService
import com.zendatro.netlib.util.VersionUtil
import com.zendatro.netlib.baseUI.BaseView
import com.zendatro.netlib.net.BaseObserver
import com.zendatro.netlib.net.DownloadCallBack
import com.zendatro.netlib.net.ExceptionHandle
import com.zendatro.netlib.net.RetrofitClient
import com.zendatro.netlib.net.TokenExpiredListener
import com.zendatro.netlib.util.SharedPreferencesUtil

import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.disposables.CompositeDisposable
import io.reactivex.schedulers.Schedulers

import java.io.File
import java.io.FileOutputStream
import java.io.IOException
import java.io.InputStream
import java.io.OutputStream
import java.lang.reflect.InvocationTargetException

import okhttp3.ResponseBody

class BusinessDialogPresenter(iView: BaseView, activity: Activity) {
    /**
     * Stays null unless the iView passed in implements IBusinessDialogView, and in that case every
     * result is silently dropped.
     */
    private var iBusinessDialogView: IBusinessDialogView? = null
    private val businessDialogApiService: BusinessDialogApiService
    private val mCompositeDisposable: CompositeDisposable
    private val mRetrofitClient: RetrofitClient
    private val mActivity:Activity
    /**
     * Runs when the RetrofitClient reports an expired token. It overwrites the stored token and
     * login data with empty strings, then calls logOut(Activity) with a null receiver, which
     * requires logOut to be static. Reflection failures are only logged, so the credentials stay
     * cleared even if the logout call fails.
     */
    private fun onTokenExpiredHandle(){
        var token = ""
        var user = ""
        SharedPreferencesUtil.setPrefString(mActivity,"SpToken",token)
        SharedPreferencesUtil.setPrefString(mActivity,"SpUserLoginData",user)
        try {
            // HomeActivity.logOut is resolved by reflection
            val homeActivityClazz =  Class.forName("com.wellalor.zgbmapp.ui.home.HomeActivity")
            val logOutMethod = homeActivityClazz.getDeclaredMethod("logOut", Activity::class.java)
            logOutMethod.invoke(null, mActivity)
        }catch (e: ClassNotFoundException){
            e.printStackTrace()
            Log.d("error",e.toString())
        }
        catch (e: NoSuchMethodException) {
            e.printStackTrace()
            Log.d("error",e.toString())
        } catch (e: IllegalAccessException) {
            e.printStackTrace()
        } catch (e: InvocationTargetException) {
            e.printStackTrace()
        }
    }
    /**
     * The view always gets a response: on any error the presenter builds one locally with code "1"
     * and a fallback message, so the view handles success and failure in one callback.
     */
    fun reqAccountIsBind(){
        val mDisposable = businessDialogApiService.reqIsAccountBind()
            .subscribeOn(Schedulers.io())
            .observeOn(AndroidSchedulers.mainThread())
            .subscribeWith(object : BaseObserver<IsBindMobilePhoneResponse>() {
                override fun onSuccess(response: IsBindMobilePhoneResponse) {
                    iBusinessDialogView?.onAccountIsBindResult(response)
                }

                override fun onError(e: ExceptionHandle.ResponeThrowable) {
                    iBusinessDialogView?.onAccountIsBindResult(IsBindMobilePhoneResponse("1","请稍后重试",null))

                }

                override fun onFinish() {
                }
            })
        mCompositeDisposable.add(mDisposable)
    }
    /**
     * Errors are handled as in reqAccountIsBind: a locally built response with code "1" and no
     * payload.
     */
    fun onGetUnderWayOrder(){
        val mDisposable = businessDialogApiService.reqGetUnderWayOrder()
            .subscribeOn(Schedulers.io())
            .observeOn(AndroidSchedulers.mainThread())
            .subscribeWith(object : BaseObserver<GetUnderWayOrderResponse>() {
                override fun onSuccess(response: GetUnderWayOrderResponse) {
                    iBusinessDialogView?.onGetUnderWayOrder(response)
                }

                override fun onError(e: ExceptionHandle.ResponeThrowable) {
                    iBusinessDialogView?.onGetUnderWayOrder(GetUnderWayOrderResponse("1","请稍后重试",null))

                }

                override fun onFinish() {
                }
            })
        mCompositeDisposable.add(mDisposable)
    }
    /**
     * The sn is wrapped in a DelPayOrderRequest, and on failure the view gets a local
     * DelPayOrderResponse with code "1".
     */
    fun onDelPayOrder(sn:String){
        var delPayOrderRequest = DelPayOrderRequest(sn)
        val mDisposable = businessDialogApiService.reqDelPayOrder(delPayOrderRequest)
            .subscribeOn(Schedulers.io())
            .observeOn(AndroidSchedulers.mainThread())
            .subscribeWith(object : BaseObserver<DelPayOrderResponse>() {
                override fun onSuccess(response: DelPayOrderResponse) {
                    iBusinessDialogView?.onDelPayOrder(response)
                }

                override fun onError(e: ExceptionHandle.ResponeThrowable) {
                    iBusinessDialogView?.onDelPayOrder(DelPayOrderResponse("1","请稍后重试"))

                }

                override fun onFinish() {
                }
            })
        mCompositeDisposable.add(mDisposable)
    }
    /**
     * Unlike the three calls above, failures here are swallowed and the view is never called, so
     * it cannot tell a failed lookup from one still in flight.
     */
    fun reqBranchDetailBySn(sn:String){
        val getBranchDetailBySnRequest = GetBranchDetailBySnRequest(sn)
        val mDisposable = businessDialogApiService.reqBranchDetailBySn(getBranchDetailBySnRequest)
            .subscribeOn(Schedulers.io())
            .observeOn(AndroidSchedulers.mainThread())
            .subscribeWith(object : BaseObserver<GetBranchDetailBySnResponse>() {
                override fun onSuccess(response: GetBranchDetailBySnResponse) {
                    iBusinessDialogView?.onGetBranchDetailBySn(response)
                }

                override fun onError(e: ExceptionHandle.ResponeThrowable) {
                }

                override fun onFinish() {
                }
            })
        mCompositeDisposable.add(mDisposable)
    }
    /**
     * This block runs after the property declarations, so mActivity is assigned before the token
     * is read. The token is read once and passed as a String, so a token saved later does not
     * reach this presenter's client.
     */
    init {
        this.mActivity = activity
        this.mCompositeDisposable = CompositeDisposable()
        val tk = SharedPreferencesUtil.getPrefString(mActivity,"SpToken","")
        val vn = VersionUtil.getVerName(mActivity)
        val cn = "1"
        // The device's ANDROID_ID is passed to the client together with the token, the version
        // name and "1".
        val ai = Settings.System.getString(activity.contentResolver, Settings.Secure.ANDROID_ID)
        this.mRetrofitClient = RetrofitClient(tk,vn,cn,ai, object :TokenExpiredListener{
            override fun onTokenExpired() {
                onTokenExpiredHandle()
            }
        })
        businessDialogApiService  = mRetrofitClient.createAPIService(BusinessDialogApiService::class.java)
        if (iView is IBusinessDialogView) {
            this.iBusinessDialogView = iView
        }
    }
    /**
     * Asks the server for the PDF's URL for sn and businessType, and ignores errors the same way
     * reqBranchDetailBySn does.
     */
    fun reqDownloadPdf(sn:String,businessType:Int){
        var getPdfUrlRequest = GetPdfUrlRequest(sn, businessType)
        val mDisposable = businessDialogApiService.reqDownloadPdf(getPdfUrlRequest)
            .subscribeOn(Schedulers.io())
            .observeOn(AndroidSchedulers.mainThread())
            .subscribeWith(object : BaseObserver<GetPdfUrlResponse>() {
                override fun onSuccess(response: GetPdfUrlResponse) {
                    iBusinessDialogView?.onGetPdfUrlAddress(response)
                }

                override fun onError(e: ExceptionHandle.ResponeThrowable) {
                }

                override fun onFinish() {
                }
            })
        mCompositeDisposable.add(mDisposable)
    }
    /**
     * Downloads url into saveFileAbsoultePath using a client built without token or device data.
     * Progress and result go to downloadCallBack, not to the view.
     */
    fun downloadPdf(range:Long, saveFileAbsoultePath:String, url:String, fileName:String, downloadCallBack: DownloadCallBack){
        val downloadRetrofitClient = RetrofitClient()
        val downLoadService  =
            downloadRetrofitClient.createAPIService(DownLoadApiService::class.java)
        val mDisposable = downLoadService.executeDownload(url)
            .subscribeOn(Schedulers.io())
            .observeOn(AndroidSchedulers.mainThread())
            .subscribeWith(object : BaseObserver<ResponseBody>() {
                // Either failure path sets this flag so that onFinish does not also report
                // completion.
                private var writeFailed = false

                // Left empty because the overridden onNext does the work.
                override fun onSuccess(response: ResponseBody) {}

                override fun onError(e: ExceptionHandle.ResponeThrowable) {
                    writeFailed = true
                    downloadCallBack.onError(e.toString())
                }

                override fun onFinish() {
                    if (!writeFailed) {
                        downloadCallBack.onCompleted()
                    }
                }

                override fun onNext(responseBody: ResponseBody) {
                    // A failed write is reported through downloadCallBack.onError instead of
                    // onCompleted, and the partial file is removed.
                    if (!writeFileToSDCard(responseBody, saveFileAbsoultePath)) {
                        writeFailed = true
                        File(saveFileAbsoultePath).delete()
                        downloadCallBack.onError("write file failed")
                    }
                }

            })
        mCompositeDisposable.add(mDisposable)
    }

    /**
     * Streams body into fileSavePath in chunks of up to 4096 bytes, overwriting any existing file.
     * For example, a 10000-byte body is typically read as 4096 + 4096 + 1808. Returns true only
     * after a read returns -1 and the output is flushed.
     */
    private fun writeFileToSDCard(body: ResponseBody, fileSavePath:String):Boolean{
        try{
            val destinationFile:File = File(fileSavePath)
            var inputStream:InputStream? = null
            var outputStream:OutputStream? = null
            try{
                val fileReader = ByteArray(4096)
                // The value is -1 when the response has no known length, so the log can read "n of
                // -1".
                val fileSize = body.contentLength()
                var fileSizeDownloaded:Long = 0
                inputStream = body.byteStream()
                outputStream = FileOutputStream(destinationFile)
                while(true){
                    val read = inputStream.read(fileReader)
                    if(read == -1){
                        break
                    }
                    outputStream.write(fileReader,0,read)
                    fileSizeDownloaded += read
                    Log.d("test", "file download: $fileSizeDownloaded of $fileSize")
                }
                outputStream.flush()
                return true
            }catch (e:IOException){
                return false
            }
            finally {
                inputStream?.close()
                outputStream?.close()
            }
        }catch(e:IOException){
            return false
        }
    }
    /**
     * Call this when the dialog goes away: clearing the view stops callbacks from responses still
     * in flight, and disposing cancels those requests.
     */
    fun detachView(){
        if(iBusinessDialogView != null){
            iBusinessDialogView = null
        }
        onUnSubscribe()
    }
    /**
     * Unlike clear, dispose leaves the composite disposed, so every later add disposes the new
     * subscription at once.
     */
    private fun onUnSubscribe(){
        mCompositeDisposable.dispose()
    }


}
