/*
 * Presenter that sends every product-management request to the server and hands each parsed reply
 * to one of several screen interfaces. The constructor keeps the screen it was given as whichever
 * typed view field matches, and every request method then reports only to its own field, so a
 * presenter instance must only be used for the methods of the screen that built it. Each call
 * wraps a service request and an anonymous BaseObserver in addSubscription; the observer's
 * onSuccess forwards the model, and some onError handlers send a synthetic failure reply with code
 * "1". The list methods share mPage, PAGE_SIZE and the mIsRequestList flag, and the add and update
 * methods first turn image paths into comma-joined base64 text in an Observable before the request
 * is sent.
 */
package com.wellalor.zgbmapp.ui.productManger

import android.app.Activity
import android.content.Context
import android.util.Log
import com.wellalor.zgbmapp.ui.categroySearch.IProductCategorySearchView
import com.wellalor.zgbmapp.ui.categroySearch.entity.GetGpcListByGpcNameClassRequest
import com.wellalor.zgbmapp.ui.categroySearch.entity.GetGpcListByGpcNameClassResponse
import com.wellalor.zgbmapp.ui.productManger.entity.CheckFourthGpcClassRequest
import com.wellalor.zgbmapp.ui.productManger.entity.CheckFourthGpcClassResponse
import com.wellalor.zgbmapp.ui.productManger.entity.CheckWeChatIsOpenRequest
import com.wellalor.zgbmapp.ui.productManger.entity.CheckWeChatIsOpenResponse
import com.wellalor.zgbmapp.ui.productManger.entity.GetProductGpcClassRequest
import com.wellalor.zgbmapp.ui.productManger.entity.GetProductGpcClassResponse
import com.wellalor.zgbmapp.ui.productManger.entity.NetContentRequest
import com.wellalor.zgbmapp.ui.productManger.entity.NetContentResponse
import com.wellalor.zgbmapp.ui.productManger.entity.OpenWeChatShareRequest
import com.wellalor.zgbmapp.ui.productManger.entity.OpenWeChatShareResponse
import com.wellalor.zgbmapp.ui.productManger.entity.ProductCheckcodeByGtinRequest
import com.wellalor.zgbmapp.ui.productManger.entity.ProductCheckcodeByGtinResponse
import com.wellalor.zgbmapp.ui.productManger.entity.ProductDeleteByGtinRequest
import com.wellalor.zgbmapp.ui.productManger.entity.ProductDeleteResponse
import com.wellalor.zgbmapp.ui.productManger.entity.ProductGetGtinStatisInfoRequest
import com.wellalor.zgbmapp.ui.productManger.entity.ProductGetGtinStatisInfoResponse
import com.wellalor.zgbmapp.ui.productManger.entity.ProductGetPackageTypeListResponse
import com.wellalor.zgbmapp.ui.productManger.entity.ProductGetProductRequest
import com.wellalor.zgbmapp.ui.productManger.entity.ProductGetProductResponse
import com.wellalor.zgbmapp.ui.productManger.entity.ProductGetRandomGtinRequest
import com.wellalor.zgbmapp.ui.productManger.entity.ProductGetRandomGtinResponse
import com.wellalor.zgbmapp.ui.productManger.entity.ProductGetTcCodeListInfosRequest
import com.wellalor.zgbmapp.ui.productManger.entity.ProductGetTcCodeListInfosResponse
import com.wellalor.zgbmapp.ui.productManger.entity.ProductModifyRequest
import com.wellalor.zgbmapp.ui.productManger.entity.ProductModifyResponse
import com.wellalor.zgbmapp.ui.productManger.entity.ProductUpdateRequest
import com.wellalor.zgbmapp.ui.productManger.entity.ProductUpdateResponse
import com.wellalor.zgbmapp.util.PhotoUtil
import com.zendatro.netlib.baseUI.BasePresenter
import com.zendatro.netlib.baseUI.BaseView
import com.zendatro.netlib.net.BaseObserver
import com.zendatro.netlib.net.ExceptionHandle
import com.zendatro.netlib.net.RetrofitClient
import io.reactivex.Observable
import io.reactivex.ObservableOnSubscribe
import java.net.URLEncoder

/**
 * The constructor takes one screen, which is both attached to the base presenter and kept in
 * exactly one of the typed view fields below.
 */
class ProductManagerPresenter(iView: BaseView) : BasePresenter<BaseView>() {

    /**
     * Assigned in init from the base class's mRetrofitClient, so it is ready before any request
     * method runs.
     */
    var productManagerApiService: ProductManagerApiService
    /**
     * Only the field matching the constructor's view is ever set; reading any other one throws
     * UninitializedPropertyAccessException, so each method may only be called on a presenter built
     * for the screen it calls back.
     */
    lateinit var iProductManagerView: IProductManagerView
    lateinit var iProductEditView: IProductEditView
    lateinit var iProductAddView: IProductAddView
    lateinit var iProductSearchView: IProductSearchView
    lateinit var iProductAddSelectPackageTypeView: IProductAddSelectPackageTypeView
    lateinit var iProductAddSuccessWeixinView: IProductAddSuccessWeixinView
    lateinit var iProductDetailView: IProductDetailView
    lateinit var iProductCategorySearchView: IProductCategorySearchView
    /**
     * Replaced by a fresh observer on every call to onGetProductSearchListForSearch, so it always
     * refers to the latest search request.
     */
    var mDisposeObserver: BaseObserver<ProductGetProductResponse>? = null //搜索产品用
    /**
     * Page index sent with list and search requests; nothing here changes it, so the screens must
     * set it before asking for the next page.
     */
    var mPage = 0
    /**
     * Each list request asks for 40 items, except onGetProductItem, which asks for one.
     */
    val PAGE_SIZE = 40
    //true 表示后台微信分享开启
    var mWeChatIsOpen = false
    //表示页面正在请求List
    var mIsRequestList = false
    init {
        // attachView runs before the service is created and before the view is kept, so the base
        // presenter holds the screen from the start.
        attachView(iView)
        productManagerApiService = mRetrofitClient.createAPIService(ProductManagerApiService::class.java)
        // The checks run in this order and stop at the first match, so a screen that implements
        // several of these interfaces is kept only as the first one listed; a view matching none
        // leaves every typed field unset.
        if (iView is IProductManagerView) {
            iProductManagerView = iView
        } else if (iView is IProductEditView) {
            iProductEditView = iView
        } else if (iView is IProductAddView) {
            iProductAddView = iView
        } else if (iView is IProductSearchView) {
            iProductSearchView = iView
        } else if (iView is IProductAddSelectPackageTypeView) {
            iProductAddSelectPackageTypeView = iView
        } else if (iView is IProductAddSuccessWeixinView) {
            iProductAddSuccessWeixinView = iView
        } else if (iView is IProductDetailView) {
            iProductDetailView = iView
        } else if (iView is IProductCategorySearchView) {
            iProductCategorySearchView = iView
        }
    }
    /**
     * Only stores the switch in mWeChatIsOpen for the add and modify flows; it makes no view
     * callback, and on error the field keeps its last value, false at first.
     */
    fun reqCheckWeCharShareOpenOnAddOrModifyProduct(){
        addSubscription(productManagerApiService.reqCheckWeChatIsOpen(CheckWeChatIsOpenRequest()), object : BaseObserver<CheckWeChatIsOpenResponse>(){
            override fun onSuccess(model: CheckWeChatIsOpenResponse?) {
                // A code of "0" marks success; the safe call guards a null model, and once the
                // code matches, the !! cannot fail.
                if(model?.code == "0"){
                    mWeChatIsOpen =  model!!.data.isOpen
                }
            }

            override fun onError(e: ExceptionHandle.ResponeThrowable?) {
            }

            override fun onFinish() {

            }

        })
    }
    fun onCheckWeCharShareOpen(){
        var request = CheckWeChatIsOpenRequest()
        addSubscription(productManagerApiService.reqCheckWeChatIsOpen(request), object : BaseObserver<CheckWeChatIsOpenResponse>(){
            override fun onSuccess(model: CheckWeChatIsOpenResponse?) {
                // The reply goes to the view unchanged, even when null, so the share-success
                // screen must check both the model and its code itself.
                iProductAddSuccessWeixinView.onCheckWeChartIsOpenResult(model)
            }

            override fun onError(e: ExceptionHandle.ResponeThrowable?) {
            }

            override fun onFinish() {
            }

        })
    }

    /**
     * The card number is sent as card_no, and the share screen gets its answer through
     * onOpenWeixinShareResult whether the request succeeds or fails.
     */
    fun onOpenWeChatShare(cardNo: String) {
        var request = OpenWeChatShareRequest(card_no = cardNo)
        addSubscription(productManagerApiService.reqOpenWeChatShare(request), object : BaseObserver<OpenWeChatShareResponse>(){
            override fun onSuccess(model: OpenWeChatShareResponse?) {
                iProductAddSuccessWeixinView.onOpenWeixinShareResult(model)
            }

            override fun onError(e: ExceptionHandle.ResponeThrowable?) {
                // On a transport failure the view gets a made-up reply with code "1" and a
                // request-error message, so it handles failure through the same callback as a
                // server-side refusal.
                iProductAddSuccessWeixinView.onOpenWeixinShareResult(OpenWeChatShareResponse("1", "请求错误"))
            }

            override fun onFinish() {
            }

        })
    }

    /**
     * Loads the statistics for one card number for the manager screen; errors are ignored, and the
     * view then gets no callback.
     */
    fun onGetStatisInfo(cardNo: String) {
        var statisRequest = ProductGetGtinStatisInfoRequest(cardNo)
        addSubscription(productManagerApiService.reqStatisInfo(statisRequest), object : BaseObserver<ProductGetGtinStatisInfoResponse>(){
            override fun onSuccess(model: ProductGetGtinStatisInfoResponse?) {
                iProductManagerView.onGetStatisInfo(model)
            }

            override fun onError(e: ExceptionHandle.ResponeThrowable?) {
            }

            override fun onFinish() {
            }

        })
    }

    /**
     * Loads one page of all products, with empty form data, for the manager screen.
     */
    fun onGetProductList() {
        // While a list request is in flight, further calls return at once, so rapid scrolling
        // cannot send the same page twice.
        if(mIsRequestList){
            return
        }
        mIsRequestList = true
        var request = ProductGetProductRequest(ProductGetProductRequest.FormData(), ProductGetProductRequest.PageData(mPage, PAGE_SIZE))
        addSubscription(productManagerApiService.reqProductList(request), object : BaseObserver<ProductGetProductResponse>(){
            override fun onSuccess(model: ProductGetProductResponse?) {
                iProductManagerView.onGetProductList(model)
            }

            // Clearing the flag here lets the next page request through after this one has ended.
            override fun onFinish() {
                mIsRequestList = false
            }

            override fun onError(e: ExceptionHandle.ResponeThrowable?) {
            }
        })
    }

    /**
     * Same guarded paging as onGetProductList, but filtered by keyWord and reported to the search
     * screen.
     */
    fun onGetProductSearchListAfterSearch(keyWord: String) {
        if(mIsRequestList){
            return
        }
        mIsRequestList = true
        var formData = ProductGetProductRequest.FormData()
        formData.keyWord = keyWord
        var request = ProductGetProductRequest(formData, ProductGetProductRequest.PageData(mPage, PAGE_SIZE))
        addSubscription(productManagerApiService.reqProductList(request), object : BaseObserver<ProductGetProductResponse>(){
            override fun onSuccess(model: ProductGetProductResponse?) {
                iProductSearchView.onGetProductList(model)
            }

            override fun onFinish() {
                mIsRequestList = false
            }

            override fun onError(e: ExceptionHandle.ResponeThrowable?) {
            }
        })
    }

    /**
     * Fetches the net-content options for the add screen; reqNetContentListForProductUpdate sends
     * the same request but reports to the edit screen.
     */
    fun reqNetContentListForProductAdd() {
        addSubscription(productManagerApiService.reqNetContentList(NetContentRequest()), object : BaseObserver<NetContentResponse>(){
            override fun onSuccess(model: NetContentResponse?) {
                iProductAddView.onGetNetContentList(model)
            }

            override fun onError(e: ExceptionHandle.ResponeThrowable?) {
            }

            override fun onFinish() {
            }

        })
    }

    /**
     * Asks the server to check a category code for the add screen; reqCheckFourthGpcClass below
     * sends the identical request for the edit screen.
     */
    fun reqCheckFourthGpcClassForProductAdd(code: String) {
        addSubscription(productManagerApiService.reqCheckFourthGpcClass(CheckFourthGpcClassRequest(code)), object : BaseObserver<CheckFourthGpcClassResponse>(){
            override fun onSuccess(model: CheckFourthGpcClassResponse?) {
                iProductAddView.onCheckFourthGpcClassForProductAdd(model)
            }

            override fun onError(e: ExceptionHandle.ResponeThrowable?) {
            }

            override fun onFinish() {
            }

        })
    }

    fun reqCheckFourthGpcClass(code: String) {
        addSubscription(productManagerApiService.reqCheckFourthGpcClass(CheckFourthGpcClassRequest(code)), object : BaseObserver<CheckFourthGpcClassResponse>(){
            override fun onSuccess(model: CheckFourthGpcClassResponse?) {
                iProductEditView.onCheckFourthGpcClass(model)
            }

            override fun onError(e: ExceptionHandle.ResponeThrowable?) {
            }

            override fun onFinish() {
            }

        })
    }

    fun reqNetContentListForProductUpdate() {
        addSubscription(productManagerApiService.reqNetContentList(NetContentRequest()), object : BaseObserver<NetContentResponse>(){
            override fun onSuccess(model: NetContentResponse?) {
                iProductEditView.onGetNetContentList(model)
            }

            override fun onError(e: ExceptionHandle.ResponeThrowable?) {
            }

            override fun onFinish() {
            }

        })
    }

    /**
     * Searches with the GTIN as keyword at the current mPage, so an existence check returns
     * whatever products match that text on that page; it does not look at mIsRequestList before
     * sending.
     */
    fun checkProductExist(gting: String) {
        var formData = ProductGetProductRequest.FormData()
        formData.keyWord = gting
        var request = ProductGetProductRequest(formData, ProductGetProductRequest.PageData(mPage, PAGE_SIZE))
        addSubscription(productManagerApiService.reqProductList(request), object : BaseObserver<ProductGetProductResponse>(){
            override fun onSuccess(model: ProductGetProductResponse?) {
                iProductAddView.onCheckProductExist(model)
            }

            override fun onFinish() {
                mIsRequestList = false
            }

            override fun onError(e: ExceptionHandle.ResponeThrowable?) {
            }
        })
    }

    /**
     * 取消之前搜索关键字的请求
     */
    fun cancelSearchRequest(){
        onUnSubscribe()
    }
    /**
     * Used for search-as-you-type: nothing blocks a call while another is running, so one request
     * can go out for each keystroke, and each observer captures its own keyWord so the view can
     * tell which term a reply answers.
     */
    fun onGetProductSearchListForSearch(keyWord: String) {
        Log.d("ProductSearch","keyWord----"+keyWord)
        var formData = ProductGetProductRequest.FormData()
        formData.keyWord = keyWord
        var request = ProductGetProductRequest(formData, ProductGetProductRequest.PageData(mPage, PAGE_SIZE))
        // The field now points only at the observer built next, so it never refers to a search
        // from an earlier keystroke.
        mDisposeObserver = null
        mDisposeObserver = object : BaseObserver<ProductGetProductResponse>(){
            override fun onSuccess(model: ProductGetProductResponse?) {
                Log.d("ProductSearch","回调"+keyWord)
                iProductSearchView.onGetProductListForSearch(keyWord, model)
            }

            override fun onError(e: ExceptionHandle.ResponeThrowable?) {
                // Unlike the other list calls, a failed search tells the view through
                // onSearchFailed, so the screen can leave its loading state.
                iProductSearchView.onSearchFailed()
            }

            override fun onFinish() {
                mIsRequestList = false
            }

        }
        // The cast only restores the non-null type; the field was set on the line above, so it
        // cannot fail here.
        addSubscription(productManagerApiService.reqProductList(request), mDisposeObserver as BaseObserver<ProductGetProductResponse>)

    }

    /**
     * Guarded search paging for the search screen; while mIsRequestList is true, a call is dropped
     * rather than queued.
     */
    fun onGetProductSearchList(keyWord: String) {
        if(mIsRequestList){
            return
        }
        mIsRequestList = true
        var formData = ProductGetProductRequest.FormData()
        formData.keyWord = keyWord
        var request = ProductGetProductRequest(formData, ProductGetProductRequest.PageData(mPage, PAGE_SIZE))
        addSubscription(productManagerApiService.reqProductList(request), object : BaseObserver<ProductGetProductResponse>(){
            override fun onSuccess(model: ProductGetProductResponse?) {
                iProductSearchView.onGetProductList(model)
            }

            override fun onFinish() {
                mIsRequestList = false
            }

            override fun onError(e: ExceptionHandle.ResponeThrowable?) {
            }
        })
    }

    /**
     * Delete used from the detail screen; on error the screen gets a reply with code "1", a
     * retry-later message and empty StatisData, so it has one path for every outcome.
     */
    fun onDeleteProductOnDetail(gtin: String) {
        var deleteRequest = ProductDeleteByGtinRequest(gtin)
        addSubscription(productManagerApiService.delProduct(deleteRequest), object : BaseObserver<ProductDeleteResponse>(){
            override fun onSuccess(model: ProductDeleteResponse?) {
                iProductDetailView.onDeleteProduct(model)
            }

            override fun onError(e: ExceptionHandle.ResponeThrowable?) {
                iProductDetailView.onDeleteProduct(ProductDeleteResponse("1", "请稍后重试", ProductDeleteResponse.StatisData()))
            }

            override fun onFinish() {
            }

        })
    }

    fun onDeleteProduct(gtin: String) {
        var deleteRequest = ProductDeleteByGtinRequest(gtin)
        addSubscription(productManagerApiService.delProduct(deleteRequest), object : BaseObserver<ProductDeleteResponse>(){
            override fun onSuccess(model: ProductDeleteResponse?) {
                iProductManagerView.onDeleteProduct(gtin, model)
            }

            override fun onError(e: ExceptionHandle.ResponeThrowable?) {
                iProductManagerView.onDeleteProduct(gtin, ProductDeleteResponse("1", "请稍后重试", ProductDeleteResponse.StatisData()))
            }

            override fun onFinish() {
            }

        })
    }

    fun onUpdateProduct(productUpdateRequest: ProductUpdateRequest, imageData: List<String>, fileFolderPath: String) {
        addSubscription(Observable.create(ObservableOnSubscribe<ProductUpdateRequest> {
            //压缩图片 得到压缩图片的路径数组并转化为base64字符串
            var base64String = ""
            var urlString = ""
            imageData.forEach {
                if(it.startsWith("http://")){
                    urlString += it
                    urlString += ","
                }else{
                    val urlFileName = PhotoUtil.getUrlFileName(it)
                    // The name up to its last dot becomes the stem of the compressed file; a name
                    // with no dot gives -1 here, the substring call then throws, and
                    // Observable.create passes that error downstream, so onError runs.
                    val indexOfPoint = urlFileName.lastIndexOf(".")
                    val fileName = urlFileName.substring(0, indexOfPoint)
                    // With fileFolderPath ending in a separator and an image named photo.png, the
                    // compressed copy is written as photo.jpg in that folder, and its path is what
                    // gets encoded.
                    var zoomImage = PhotoUtil.getZoomImage(it, fileFolderPath + fileName + ".jpg")
                    base64String += PhotoUtil.imageToBase64(zoomImage.path)
                    base64String += ","
                }
            }
            // Every entry adds a trailing comma, so for two remote images url is built as "A,B,"
            // and trimmed to "A,B"; an empty image list leaves both strings empty.
            if (base64String.isNotBlank() && base64String.endsWith(",")) {
                base64String = base64String.substring(0, base64String.length - 1)
            }
            if (urlString.isNotBlank() && urlString.endsWith(",")) {
                urlString = urlString.substring(0, urlString.length - 1)
            }
            // The request object is changed in place, and the same object is used again for the
            // network call and passed to the view in both callbacks.
            productUpdateRequest.base64Img = base64String
            productUpdateRequest.url = urlString
            // Emitting the filled request hands it to flatMap, which ignores the emitted value and
            // sends the captured productUpdateRequest; it is the same object, so the result is the
            // same.
            it.onNext(productUpdateRequest)
        }).flatMap {
            //请求图片转换的base64 字符串
            productManagerApiService.reqUpdateProduct(productUpdateRequest)
        }, object : BaseObserver<ProductUpdateResponse>() {
            override fun onSuccess(model: ProductUpdateResponse?) {
                iProductEditView.onUpdateProduct(productUpdateRequest, model)
            }

            override fun onError(e: ExceptionHandle.ResponeThrowable?) {
                iProductEditView.onUpdateProduct(productUpdateRequest, ProductUpdateResponse("1", "请稍后重试", ProductUpdateResponse.StatisData()))
            }

            override fun onFinish() {
            }

        })
    }

    /**
     * Loads the TC code list for a card number for the add screen; on error it only writes a debug
     * log, and the screen gets no callback.
     */
    fun onGetTcCodeListInfos(cardNo: String) {
        var request = ProductGetTcCodeListInfosRequest(cardNo)
        addSubscription(productManagerApiService.reqGetTcCodeListInfos(request), object : BaseObserver<ProductGetTcCodeListInfosResponse>(){
            override fun onSuccess(model: ProductGetTcCodeListInfosResponse?) {
                iProductAddView.onGetTcCodeListInfos(model)
            }

            override fun onError(e: ExceptionHandle.ResponeThrowable?) {
                Log.d("","0000000")
            }

            override fun onFinish() {
            }

        })
    }

    /**
     * Requests a generated GTIN from the packaging type, card number and TC code; the result goes
     * to OnGetRandomGtin, and failures only log.
     */
    fun onGetRandomGtin(packagingTypeCode: String, cardNo: String, tcCode: String) {
        var request = ProductGetRandomGtinRequest(packagingTypeCode, cardNo, tcCode)
        addSubscription(productManagerApiService.reqGetRandomGtin(request), object : BaseObserver<ProductGetRandomGtinResponse>(){
            override fun onSuccess(model: ProductGetRandomGtinResponse?) {
                iProductAddView.OnGetRandomGtin(model)
            }

            override fun onError(e: ExceptionHandle.ResponeThrowable?) {
                Log.d("","")
            }

            override fun onFinish() {
            }

        })
    }

    /**
     * Checks a code against a GTIN for the add screen; errors only log and send no view callback.
     */
    fun onCheckcodeByGtin(gtin: String, code: String) {
        var request = ProductCheckcodeByGtinRequest(gtin, code)
        addSubscription(productManagerApiService.reqCheckcodeByGtin(request), object : BaseObserver<ProductCheckcodeByGtinResponse>(){
            override fun onSuccess(model: ProductCheckcodeByGtinResponse?) {
                iProductAddView.OnCheckcodeByGtin(model)
            }

            override fun onError(e: ExceptionHandle.ResponeThrowable?) {
                Log.d("","")
            }

            override fun onFinish() {
            }
        })
    }

    /**
     * Adds a product, turning every image into base64, remote ones included, and joining them into
     * img with commas before sending the modify request. The activity is only used as the Context
     * for downloading remote images.
     */
    fun onAddProduct(activity: Activity, productModifyRequest: ProductModifyRequest, imageData: List<String>, fileFolderPath: String) {
        addSubscription(Observable.create(ObservableOnSubscribe<ProductModifyRequest> {
            //压缩图片 得到压缩图片的路径数组并转化为base64字符串
            var base64String = ""
            imageData.forEach {
                // Remote images are not sent as links here; they are downloaded through a server
                // endpoint and embedded as base64 like local files.
                if(it.startsWith("http://")){
                    //远程图片经服务端接口转成base64
                    var url = RetrofitClient.getBaseUrl()
                    url += "service/api/file/getImgByUrl?url="
                    url += URLEncoder.encode(it, "utf-8")
                    Log.d("onAddProduct","远程url转base64最终图片路径" + url)
                    // An Activity is a Context, so this cast always succeeds.
                    base64String += PhotoUtil.imageToBase64ByUrl(activity as Context,url)
                    base64String += ","
                }else{
                    val urlFileName = PhotoUtil.getUrlFileName(it)
                    val indexOfPoint = urlFileName.lastIndexOf(".")
                    val fileName = urlFileName.substring(0, indexOfPoint)
                    var zoomImage = PhotoUtil.getZoomImage(it, fileFolderPath + fileName + ".jpg")
                    base64String += PhotoUtil.imageToBase64(zoomImage.path)
                    base64String += ","
                }
            }
            // Drops the last comma, so three images give three base64 blocks separated by two
            // commas; no images leaves img empty.
            if (base64String.isNotBlank() && base64String.endsWith(",")) {
                base64String = base64String.substring(0, base64String.length - 1)
            }
            // Only img is set, so the server receives all images as base64 in one field, unlike
            // update, which keeps remote links apart.
            productModifyRequest.img = base64String
            it.onNext(productModifyRequest)
        }).flatMap {
            //请求图片转换的base64 字符串
            productManagerApiService.reqModifyProduct(productModifyRequest)
        }, object : BaseObserver<ProductModifyResponse>() {
            override fun onSuccess(model: ProductModifyResponse?) {
                iProductAddView.onAddProduct(model)
            }

            override fun onError(e: ExceptionHandle.ResponeThrowable?) {
                // A failed add reaches the screen as code "1" with a retry-later message and null
                // data, so onAddProduct must accept null data.
                iProductAddView.onAddProduct(ProductModifyResponse("1", "请稍后重试", null))
            }

            override fun onFinish() {
            }

        })
    }

    /**
     * Loads one product by GTIN and routes the reply to the add screen when isAdd is true,
     * otherwise to the edit screen.
     */
    fun onGetProductItem(gtin: String, isAdd: Boolean) {
        var formData = ProductGetProductRequest.FormData()
        formData.keyWord = gtin
        // Always page 0 with size 1, whatever mPage holds, so only the first match for the GTIN
        // keyword comes back.
        var request = ProductGetProductRequest(formData, ProductGetProductRequest.PageData(0, 1))
        addSubscription(productManagerApiService.reqProductList(request), object : BaseObserver<ProductGetProductResponse>() {
            override fun onSuccess(model: ProductGetProductResponse?) {
                if (isAdd) {
                    iProductAddView.onGetProductItem(model)
                } else {
                    iProductEditView.onGetProductItem(model)
                }


            }

            override fun onError(e: ExceptionHandle.ResponeThrowable?) {
                if (isAdd) {
                    // On error the chosen screen receives null, so both views' onGetProductItem
                    // must handle a null model.
                    iProductAddView.onGetProductItem(null)
                } else {
                    iProductEditView.onGetProductItem(null)
                }
            }

            override fun onFinish() {
            }

        })
    }

    /**
     * Loads the packaging type list for the selection screen; the request takes no parameters, and
     * errors only log.
     */
    fun onGetPackageTypeList() {
        addSubscription(productManagerApiService.reqGetPackageTypeList(),object : BaseObserver<ProductGetPackageTypeListResponse>(){
            override fun onSuccess(model: ProductGetPackageTypeListResponse?) {
                iProductAddSelectPackageTypeView.onGetPackageTypeList(model)
            }

            override fun onError(e: ExceptionHandle.ResponeThrowable?) {
                Log.d("","")
            }

            override fun onFinish() {
            }

        })
    }

    /**
     * 请求指定层级的类目
     * @param level 类目层级
     * @param pid 上级类目id，level 为 1 时不传
     */
    fun reqProductGpcClass(level: Int, pid: Int) {
        // For example, level 1 with pid 7 sends (1, null), while level 2 with pid 7 sends (2, 7);
        // pid is ignored only at level 1.
        var request = if (level == 1) {
            GetProductGpcClassRequest(level, null)
        } else {
            GetProductGpcClassRequest(level, pid)
        }
        // Replies go to the category screen as they arrive; errors are ignored, so the screen gets
        // no callback on failure.
        addSubscription(productManagerApiService.reqProductionGpcClass(request), object: BaseObserver<GetProductGpcClassResponse>(){
            override fun onSuccess(model: GetProductGpcClassResponse?) {
                iProductCategorySearchView.onGetProductCategoryListData(model)
            }

            override fun onError(e: ExceptionHandle.ResponeThrowable?) {
            }

            override fun onFinish() {
            }

        })
    }

    /**
     * Searches categories by name for the category screen; the name is sent as given, and failures
     * produce no view callback.
     */
    fun getGpcListByGpcNameClass(gpcName: String) {
        var request = GetGpcListByGpcNameClassRequest(gpcName)
        addSubscription(productManagerApiService.getGpcListByGpcNameClass(request), object : BaseObserver<GetGpcListByGpcNameClassResponse>() {
            override fun onSuccess(model: GetGpcListByGpcNameClassResponse?) {
                iProductCategorySearchView.getGpcListByGpcNameClass(model)
            }

            override fun onError(e: ExceptionHandle.ResponeThrowable?) {
            }

            override fun onFinish() {
            }

        })
    }
}
