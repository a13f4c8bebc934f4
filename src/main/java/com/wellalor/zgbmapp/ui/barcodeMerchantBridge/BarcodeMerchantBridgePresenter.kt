package com.wellalor.zgbmapp.ui.barcodeMerchantBridge

import com.wellalor.zgbmapp.ui.barcodeMerchantBridge.entity.CodeBridgePriceInfoResponse
import com.wellalor.zgbmapp.ui.barcodeMerchantBridge.entity.DeleteGoodsInOrderRequest
import com.wellalor.zgbmapp.ui.barcodeMerchantBridge.entity.DeleteGoodsInOrderResponse
import com.wellalor.zgbmapp.ui.barcodeMerchantBridge.entity.GetCodeBridgeFilmRequest
import com.wellalor.zgbmapp.ui.barcodeMerchantBridge.entity.GetCodeBridgeFilmResponse
import com.wellalor.zgbmapp.ui.barcodeMerchantBridge.entity.GetDeleteOrderResponse
import com.wellalor.zgbmapp.ui.barcodeMerchantBridge.entity.GetHttpInvoicesOfCodeBridgeRequest
import com.wellalor.zgbmapp.ui.barcodeMerchantBridge.entity.GetHttpInvoicesOfCodeBridgeResponse
import com.wellalor.zgbmapp.ui.barcodeMerchantBridge.entity.GetInsertOrderRequest
import com.wellalor.zgbmapp.ui.barcodeMerchantBridge.entity.GetInsertOrderResponse
import com.wellalor.zgbmapp.ui.barcodeMerchantBridge.entity.GetOrderDetailRequest
import com.wellalor.zgbmapp.ui.barcodeMerchantBridge.entity.GetOrderDetailResponse
import com.wellalor.zgbmapp.ui.barcodeMerchantBridge.entity.GetOrderListRequest
import com.wellalor.zgbmapp.ui.barcodeMerchantBridge.entity.GetOrderListResponse
import com.wellalor.zgbmapp.ui.barcodeMerchantBridge.entity.GetPayOrderRequest
import com.wellalor.zgbmapp.ui.barcodeMerchantBridge.entity.GetPayOrderResponse
import com.wellalor.zgbmapp.ui.barcodeMerchantBridge.entity.GetQueryCodeListRequest
import com.wellalor.zgbmapp.ui.barcodeMerchantBridge.entity.GetQueryCodeListResponse
import com.wellalor.zgbmapp.ui.barcodeMerchantBridge.entity.GetTcCodeListInfosRequest
import com.wellalor.zgbmapp.ui.barcodeMerchantBridge.entity.GetTcCodeListInfosResponse
import com.zendatro.netlib.baseUI.BasePresenter
import com.zendatro.netlib.baseUI.BaseView
import com.zendatro.netlib.net.BaseObserver
import com.zendatro.netlib.net.DownloadApiService
import com.zendatro.netlib.net.DownloadCallBack
import com.zendatro.netlib.net.ExceptionHandle.ResponeThrowable
import com.zendatro.netlib.net.RetrofitClient
import java.io.File
import java.io.FileOutputStream
import java.io.IOException
import java.io.InputStream
import okhttp3.ResponseBody

/**
 * The view passed here decides which request methods are usable, because each method reports only
 * to its own interface field.
 */
class BarcodeMerchantBridgePresenter(iView: BaseView) : BasePresenter<BaseView>() {

    /**
     * Only the field whose interface matched in init is assigned, and the others stay
     * uninitialized. For example, a presenter built with an IFilmOrderView can run onGetOrderList,
     * but onInsertOrder would fail when its callback reaches iBridgePlaceOrderNextView.
     */
    lateinit var iBarcodeMerchantBridgeView: IBarcodeMerchantBridgeView
    lateinit var iFilmOrderDetailView: IFilmOrderDetailView
    lateinit var iFilmOrderView: IFilmOrderView
    lateinit var iSelectedBarcodeView: ISelectedBarcodeView
    lateinit var iOrderCodeListView: IOrderCodeListView
    lateinit var iBridgePlaceOrderNextView: IBridgePlaceOrderNextView
    lateinit var iFilmOrderPayView: IFilmOrderPayView
    /**
     * Assigned once in init, after the view is attached. Every request method except downFile goes
     * through this service.
     */
    var barcodeMerchantBridgeApiService: BarcodeMerchantBridgeApiService

    init {
        attachView(iView)

        // The first matching branch wins, so a view that implements several of these interfaces is
        // stored only under the earliest one in this order. A view that matches none leaves all
        // seven fields unset.
        when (iView) {
            is IBarcodeMerchantBridgeView -> {
                iBarcodeMerchantBridgeView = iView
            }
            is IFilmOrderDetailView -> {
                iFilmOrderDetailView = iView
            }
            is IFilmOrderView -> {
                iFilmOrderView = iView
            }
            is ISelectedBarcodeView -> {
                iSelectedBarcodeView = iView
            }
            is IOrderCodeListView -> {
                iOrderCodeListView = iView
            }
            is IBridgePlaceOrderNextView -> {
                iBridgePlaceOrderNextView = iView
            }
            is IFilmOrderPayView -> {
                iFilmOrderPayView = iView
            }
        }

        // mRetrofitClient is inherited from BasePresenter. The service must be created here,
        // before any request method can run.
        barcodeMerchantBridgeApiService = mRetrofitClient.createAPIService(BarcodeMerchantBridgeApiService::class.java)
    }


    /**
     * Fetches code list info for a card number and delivers it to iBarcodeMerchantBridgeView.
     */
    fun onGetTcCodeListInfos(cardNo: String) {
        val request = GetTcCodeListInfosRequest(cardNo)
        addSubscription(barcodeMerchantBridgeApiService.reqGetTcCodeListInfos(request), object : BaseObserver<GetTcCodeListInfosResponse>() {
            override fun onSuccess(model: GetTcCodeListInfosResponse?) {
                iBarcodeMerchantBridgeView.onGetTcCodeListInfos(model)
            }

            override fun onError(e: ResponeThrowable?) {
                // On failure the view gets code "1" with an empty list rather than null data, so
                // it can iterate the result without a null check.
                iBarcodeMerchantBridgeView.onGetTcCodeListInfos(GetTcCodeListInfosResponse("1", "请稍后重试", ArrayList()))
            }

            // Nothing runs after completion. Each view callback is the only signal that a request
            // ended.
            override fun onFinish() {

            }
        })
    }


    /**
     * The expand-code field is sent empty, so this returns a plain page of codes for tccode,
     * sorted by sorttype.
     */
    fun onGetQueryCodeList(pageindex: Int,pagesize: Int,sorttype: Int,tccode: String) {
        val request = GetQueryCodeListRequest("",pageindex,pagesize,sorttype,tccode)
        addSubscription(barcodeMerchantBridgeApiService.reqGetQueryCodeList(request), object : BaseObserver<GetQueryCodeListResponse>() {
            override fun onSuccess(model: GetQueryCodeListResponse?) {
                iBarcodeMerchantBridgeView.onGetQueryCodeList(model)
            }

            override fun onError(e: ResponeThrowable?) {
                // Unlike most methods here, failure passes null, so onGetQueryCodeList must handle
                // a null model.
                iBarcodeMerchantBridgeView.onGetQueryCodeList(null)
            }

            override fun onFinish() {

            }
        })
    }


    /**
     * Reuses the list endpoint to look up a single code. It fixes page 0 and size 5 and passes
     * expandcode through. For example, ("X", "T", 1) sends GetQueryCodeListRequest("X", 0, 5, 1,
     * "T").
     */
    fun onGetQueryCodeForOne(expandcode: String,tccode: String,sorttype: Int) {
        val request = GetQueryCodeListRequest(expandcode,0,5,sorttype,tccode)
        addSubscription(barcodeMerchantBridgeApiService.reqGetQueryCodeList(request), object : BaseObserver<GetQueryCodeListResponse>() {
            override fun onSuccess(model: GetQueryCodeListResponse?) {
                iBarcodeMerchantBridgeView.onGetQueryCodeForOne(model)
            }

            override fun onError(e: ResponeThrowable?) {
                // Failure also passes null here, as in onGetQueryCodeList.
                iBarcodeMerchantBridgeView.onGetQueryCodeForOne(null)
            }

            override fun onFinish() {

            }
        })
    }


    /**
     * All filters go unchanged into GetOrderListRequest in the same order. An argument order
     * mismatch would silently send the wrong filter.
     */
    fun onGetOrderList(pageindex: Int,pagesize: Int,code: String,sn:String,orderStatus:String,jparas:String, startDate:String, endDate:String){
        val request = GetOrderListRequest(pageindex, pagesize, code, sn,orderStatus, jparas,startDate, endDate)
        addSubscription(barcodeMerchantBridgeApiService.reqGetOrderList(request), object : BaseObserver<GetOrderListResponse>() {
            override fun onSuccess(model: GetOrderListResponse?) {
                iFilmOrderView.onGetOrderList(model)
            }

            override fun onError(e: ResponeThrowable?) {
                // The failure response has code "1" and null data, so the view must check the code
                // before reading the list.
                iFilmOrderView.onGetOrderList(GetOrderListResponse("1", "请稍后重试", null))
            }

            override fun onFinish() {

            }
        })
    }

    /**
     * Sends only the order's id and sn, as a string map rather than a request object. The same
     * order object goes back with the result so the view knows which row to update.
     */
    fun onGetDeleteOrder(order: GetOrderListResponse.Order) {
        val map = hashMapOf<String, String>()
        map.put("id",order.id)
        map.put("sn",order.sn)
        addSubscription(barcodeMerchantBridgeApiService.reqGetDeleteOrder(map), object : BaseObserver<GetDeleteOrderResponse>() {
            override fun onSuccess(model: GetDeleteOrderResponse?) {
                iFilmOrderView.onGetDeleteOrder(order,model)
            }

            override fun onError(e: ResponeThrowable?) {
                // The order is passed on failure too, so the view can roll back or keep that row.
                iFilmOrderView.onGetDeleteOrder(order,GetDeleteOrderResponse("1", "请稍后重试"))
            }

            override fun onFinish() {

            }
        })
    }

    /**
     * The first request field is always sent empty, and only orderId varies.
     */
    fun onGetCodeBridgeFilm(orderId: String) {
        val request = GetCodeBridgeFilmRequest("", orderId)
        addSubscription(barcodeMerchantBridgeApiService.reqGetCodeBridgeFilm(request), object : BaseObserver<GetCodeBridgeFilmResponse>() {
            override fun onSuccess(model: GetCodeBridgeFilmResponse?) {
                iFilmOrderView.onGetCodeBridgeFilm(model)
            }

            override fun onError(e: ResponeThrowable?) {
                // Failure yields code "1" with null data. Note that this message text differs from
                // the one used by most other methods.
                iFilmOrderView.onGetCodeBridgeFilm(GetCodeBridgeFilmResponse("1","请稍后再试",null))
            }

            override fun onFinish() {

            }
        })

    }

    /**
     * Looks up invoices by order sn and reports to iFilmOrderView, the same view that owns the
     * order list.
     */
    fun onGetHttpInvoicesOfCodeBridge(sn: String) {
        val request = GetHttpInvoicesOfCodeBridgeRequest(sn)
        addSubscription(barcodeMerchantBridgeApiService.reqGetHttpInvoicesOfCodeBridge(request), object : BaseObserver<GetHttpInvoicesOfCodeBridgeResponse>() {
            override fun onSuccess(model: GetHttpInvoicesOfCodeBridgeResponse?) {
                iFilmOrderView.onGetHttpInvoicesOfCodeBridge(model)
            }

            override fun onError(e: ResponeThrowable?) {
                iFilmOrderView.onGetHttpInvoicesOfCodeBridge(GetHttpInvoicesOfCodeBridgeResponse("1","请稍后再试",null))
            }

            override fun onFinish() {

            }
        })

    }


    /**
     * The detail endpoint is shared by three methods. This one pages through an order's items for
     * iFilmOrderDetailView.
     */
    fun onGetOrderDetail(orderID: String, pageindex: Int, pagesize: Int) {
        val request = GetOrderDetailRequest(orderID, pageindex, pagesize)
        addSubscription(barcodeMerchantBridgeApiService.reqGetOrderDetail(request), object : BaseObserver<GetOrderDetailResponse>() {
            override fun onSuccess(model: GetOrderDetailResponse?) {
                iFilmOrderDetailView.onGetOrderDetail(model)
            }

            override fun onError(e: ResponeThrowable?) {
                iFilmOrderDetailView.onGetOrderDetail(GetOrderDetailResponse("1", "请稍后重试", null))

            }

            override fun onFinish() {

            }
        })
    }


    /**
     * Requests page 1 with size 1, because the pay flow only needs the order-level detail and not
     * the full item list. The list item is passed back with the response so the view still has the
     * list row's fields.
     */
    fun onGetOrderDetailForPay(item: GetOrderListResponse.Order) {
        val request = GetOrderDetailRequest(item.id, 1, 1)
        addSubscription(barcodeMerchantBridgeApiService.reqGetOrderDetail(request), object : BaseObserver<GetOrderDetailResponse>() {
            override fun onSuccess(model: GetOrderDetailResponse?) {
                iFilmOrderView.onGetOrderDetailForPay(model,item)
            }

            override fun onError(e: ResponeThrowable?) {
                // The same item travels with the failure response, so the view can tell which
                // order failed.
                iFilmOrderView.onGetOrderDetailForPay(GetOrderDetailResponse("1", "请稍后重试", null),item)
            }

            override fun onFinish() {

            }
        })
    }


    /**
     * Same request as onGetOrderDetail, but routed to iOrderCodeListView. A presenter built for
     * one of these views cannot serve the other.
     */
    fun onGetOrderDetailForCodeList(orderID: String, pageindex: Int, pagesize: Int) {
        val request = GetOrderDetailRequest(orderID, pageindex, pagesize)
        addSubscription(barcodeMerchantBridgeApiService.reqGetOrderDetail(request), object : BaseObserver<GetOrderDetailResponse>() {
            override fun onSuccess(model: GetOrderDetailResponse?) {
                iOrderCodeListView.onGetOrderDetailForCodeList(model)
            }

            override fun onError(e: ResponeThrowable?) {
                iOrderCodeListView.onGetOrderDetailForCodeList(GetOrderDetailResponse("1", "请稍后重试", null))

            }

            override fun onFinish() {

            }
        })
    }

    /**
     * Removes one goods entry by its goodID from the order identified by both orderId and orderNo.
     */
    fun onDeleteGoodsInOrder(item: GetOrderDetailResponse.CodeDetail, orderId:String, orderNo:String) {
        val request = DeleteGoodsInOrderRequest(item.goodID, orderId, orderNo)
        addSubscription(barcodeMerchantBridgeApiService.reqDelGoodsInOrders(request), object : BaseObserver<DeleteGoodsInOrderResponse>() {
            override fun onSuccess(model: DeleteGoodsInOrderResponse?) {
                // The removed item is passed back so the view can drop that exact entry from its
                // list once it checks the response code.
                iOrderCodeListView.onDeleteGoodsInOrder(item,model)
            }

            override fun onError(e: ResponeThrowable?) {
                iOrderCodeListView.onDeleteGoodsInOrder(item,DeleteGoodsInOrderResponse("1", "请稍后重试"))
            }

            override fun onFinish() {

            }
        })
    }

    /**
     * Forwards the selected codes and contact and firm fields unchanged into one insert request.
     * Field order must match the GetInsertOrderRequest constructor.
     */
    fun onInsertOrder(codes: ArrayList<GetInsertOrderRequest.CodesIO>, contractName: String, contractPhone: String, firmName: String, paras: String, shuiHao: String, types: String) {
        val request = GetInsertOrderRequest(codes,contractName,contractPhone,firmName,paras,shuiHao,types)
        addSubscription(barcodeMerchantBridgeApiService.reqGetInsertOrder(request), object : BaseObserver<GetInsertOrderResponse>() {
            override fun onSuccess(model: GetInsertOrderResponse?) {
                iBridgePlaceOrderNextView.onInsertOrder(model)
            }

            override fun onError(e: ResponeThrowable?) {
                iBridgePlaceOrderNextView.onInsertOrder(GetInsertOrderResponse("1", "请稍后重试", null))
            }

            override fun onFinish() {

            }
        })
    }

    /**
     * An empty orderId selects the constructor without an order id. For example, ("", ...) sends
     * four fields and ("42", ...) sends five. Any non-empty value, including whitespace, takes the
     * five-field form.
     */
    fun onPayOrder(businessType: Int,price: String, payType:Int,sn: String, orderId:String) {
        val request = if(orderId.length==0) {
            GetPayOrderRequest(businessType, price, payType, sn)
        }else{
            GetPayOrderRequest(businessType, price, payType, sn,orderId)
        }

        addSubscription(barcodeMerchantBridgeApiService.reqPayOrder(request), object : BaseObserver<GetPayOrderResponse>() {
            override fun onSuccess(model: GetPayOrderResponse?) {
                iFilmOrderPayView.onPayOrder(model)
            }

            override fun onError(e: ResponeThrowable?) {
                // Failure reports code "1" with null data to iFilmOrderPayView.
                iFilmOrderPayView.onPayOrder(GetPayOrderResponse("1", "请稍后重试", null))

            }

            override fun onFinish() {

            }
        })
    }


    /**
     * Takes no parameters. The price info comes entirely from the server call.
     */
    fun reqCodeBridgePriceInfo() {
        addSubscription(barcodeMerchantBridgeApiService.reqCodeBridgePriceInfo(), object : BaseObserver<CodeBridgePriceInfoResponse>() {
            override fun onSuccess(model: CodeBridgePriceInfoResponse?) {
                iSelectedBarcodeView.onGetBridgeCodePriceInfo(model)
            }

            override fun onError(e: ResponeThrowable?) {
                // Failure builds ResponseData with five empty strings rather than null. This lets
                // the view read its fields directly, but it must rely on the code to tell real
                // prices from this default.
                iSelectedBarcodeView.onGetBridgeCodePriceInfo(CodeBridgePriceInfoResponse("1", "请稍后重试", CodeBridgePriceInfoResponse.ResponseData("", "", "", "", "")))
            }

            override fun onFinish() {

            }
        })
    }



    /**
     * Uses a newly built RetrofitClient instead of the inherited mRetrofitClient, and passes "0"
     * as the first argument of executeDownload. The result goes only to downloadCallBack.
     */
    fun downFile(saveFileAbsoultePath: String, url: String, downloadCallBack: DownloadCallBack) {
        addSubscription(RetrofitClient().createAPIService(DownloadApiService::class.java).executeDownload("0", url), object : BaseObserver<ResponseBody>() {
            // Left empty. Writing the file happens in the onNext override below, which receives
            // the body directly.
            override fun onSuccess(body: ResponseBody?) {

            }

            // Copies the body stream into saveFileAbsoultePath, creating or truncating that file.
            override fun onNext(responseBody: ResponseBody) {
                var inputStream: InputStream? = null
                var fos: FileOutputStream? = null
                var len = 0
                // The 8 KB buffer (8192 bytes) sets the chunk size of each read and write.
                val buff = ByteArray(1024 * 8)
                try {
                    inputStream = responseBody.byteStream()
                    fos = FileOutputStream(saveFileAbsoultePath)
                    // The also block stores each read count in len before the -1 end-of-stream
                    // test. Only len bytes are written, so a short final read such as 300 bytes
                    // writes just those 300.
                    while (inputStream!!.read(buff).also { len = it } != -1) {
                        fos.write(buff, 0, len)
                    }
                    // onCompleted is called only after every chunk is written and flushed.
                    fos.flush()
                    downloadCallBack.onCompleted()
                } catch (e: IOException) {
                    e.printStackTrace()
                    deleteFile(saveFileAbsoultePath)
                    downloadCallBack.onError(e.message)
                } finally {
                    inputStream?.close()
                    fos?.close()
                }
            }

            override fun onError(e: ResponeThrowable?) {
                // Kotlin's toString on a nullable value yields "null" when e is null, so the
                // callback always receives a string here.
                downloadCallBack.onError(e.toString())
            }

            override fun onFinish() {

            }

        })
    }

    /**
     * Deletes whatever file is at the given path, doing nothing when the path does not exist. The
     * Boolean result of delete is not checked.
     */
    private fun deleteFile(appFileFolderPath: String) {
        val zipFile = File(appFileFolderPath)
        if (zipFile.exists()) {
            zipFile.delete()
        }
    }

}
