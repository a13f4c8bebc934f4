/*
 * Presenter shared by the category search screens. The constructor attaches the view, builds the
 * API service and stores the view in whichever of four typed fields matches its interface. Each
 * request method then sends its results to that field. Global and tax searches are paged by mPage
 * and PAGE_SIZE and guarded by mIsRequestList, so that overlapping requests are dropped. UN search
 * has no paging and no guard. A presenter must only receive calls for its own screen's type,
 * because the other lateinit fields stay unset and reading them throws
 * UninitializedPropertyAccessException.
 */
package com.wellalor.zgbmapp.ui.categroySearch

import android.text.TextUtils

import com.wellalor.zgbmapp.ui.categroySearch.entity.GetGlobalCategroyRequest
import com.wellalor.zgbmapp.ui.categroySearch.entity.GetGlobalCategroyResponse
import com.wellalor.zgbmapp.ui.categroySearch.entity.GetTaxCategoryDataRequest
import com.wellalor.zgbmapp.ui.categroySearch.entity.GetTaxCategoryDataResponse
import com.wellalor.zgbmapp.ui.categroySearch.entity.GetUNCategoryDataRequest
import com.wellalor.zgbmapp.ui.categroySearch.entity.GetUNCategoryDataResponse
import com.zendatro.netlib.baseUI.BasePresenter
import com.zendatro.netlib.baseUI.BaseView
import com.zendatro.netlib.net.BaseObserver
import com.zendatro.netlib.net.ExceptionHandle

class CategorySearchPresenter : BasePresenter<BaseView> {
    /**
     * Number of rows asked for per page, sent with mPage in each PageData.
     */
    val PAGE_SIZE = 20

    private var iProductCategorySearchView: IProductCategorySearchView? = null
    private lateinit var iGlobalCategroySearchView: IGlobalCategroySearchView
    private lateinit var iunCategorySearchView: IUNCategorySearchView
    private lateinit var iTaxCategorySearchView: ITaxCategorySearchView
    private lateinit var categorySearchApiService: CategorySearchApiService
    /**
     * Page index sent as is. It is read but never changed here, so the screen sets it before each
     * paged call.
     */
    public var mPage = 0
    /**
     * Set to true when a paged request starts and cleared in that request's onFinish. While it is
     * true, further global or tax calls return at once.
     */
    public var mIsRequestList = false

    constructor(iView: BaseView) {
        attachView(iView)
        categorySearchApiService = mRetrofitClient.createAPIService(CategorySearchApiService::class.java)
        // The first interface that matches wins. A view matching none of the four leaves every
        // field unset.
        if (iView is IProductCategorySearchView) {
            iProductCategorySearchView = iView
        } else if (iView is IGlobalCategroySearchView) {
            iGlobalCategroySearchView = iView
        } else if (iView is IUNCategorySearchView) {
            iunCategorySearchView = iView
        }else if (iView is ITaxCategorySearchView){
            iTaxCategorySearchView = iView
        }
    }

    /**
     * 获得全球标准商品分类数据..
     */
    fun onGetGlboalCategoryData(descriptionOrCode: String, parentCode: String) {
        // A second call while a page is loading is ignored and not queued.
        if (mIsRequestList) {
            return
        }
        mIsRequestList = true
        val data = GetGlobalCategroyRequest.FormData()
        // Empty filters are left off the form, so the request carries only the criteria that were
        // given.
        if (!TextUtils.isEmpty(descriptionOrCode)) {
            data.descriptionOrCode = descriptionOrCode
        }

        if (!TextUtils.isEmpty(parentCode)) {
            data.parentCode = parentCode
        }

        // With mPage 2, for example, this asks for page 2 with 20 rows.
        val pageData = GetGlobalCategroyRequest.PageData(mPage, PAGE_SIZE)
        val getGlobalCategroyRequest = GetGlobalCategroyRequest()
        getGlobalCategroyRequest.formData = data
        getGlobalCategroyRequest.pageData = pageData

        addSubscription(categorySearchApiService.reqGlobalCategoryList(getGlobalCategroyRequest), object : BaseObserver<GetGlobalCategroyResponse>() {
            override fun onSuccess(model: GetGlobalCategroyResponse) {
                iGlobalCategroySearchView.onGetGlobalCategroyData(model)
            }

            override fun onError(e: ExceptionHandle.ResponeThrowable) {
                // On failure the view gets a built response with code "1", the message "please try
                // again later" and an empty list. This lets one callback handle both outcomes.
                iGlobalCategroySearchView.onGetGlobalCategroyData(GetGlobalCategroyResponse("1", "请稍后重试", ArrayList()))
            }

            override fun onFinish() {
                // Clears the guard so the next page can be requested.
                mIsRequestList = false
            }

        })
    }

    /**
     * 获得联合国标准产品分类信息
     */
    fun onGetUNCategoryData(classCodeOrName: String) {
        // Only the code-or-name filter is sent, with no paging data.
        val getUNCategoryDataRequest = GetUNCategoryDataRequest()
        if (!TextUtils.isEmpty(classCodeOrName)) {
            getUNCategoryDataRequest.classCodeOrName = classCodeOrName
        }
        addSubscription(categorySearchApiService.reqUNCategoryList(getUNCategoryDataRequest), object : BaseObserver<GetUNCategoryDataResponse>() {
            override fun onSuccess(model: GetUNCategoryDataResponse) {
                iunCategorySearchView.onGetUNCategoryData(model)
            }

            // Errors are dropped here, and the view receives no callback.
            override fun onError(e: ExceptionHandle.ResponeThrowable) {
            }

            override fun onFinish() {
            }

        })
    }

    /**
     * 获取海关标准产品分类信息
     */
    fun onGetTaxCategory(tariffItemOrClassName:String){
        if(mIsRequestList){
            return
        }
        mIsRequestList = true
        // The search text is passed as is, even when empty, unlike the global search, which omits
        // empty filters.
        val formData = GetTaxCategoryDataRequest.FormData(tariffItemOrClassName)
        val pageData = GetTaxCategoryDataRequest.PageData(mPage,PAGE_SIZE)
        val getTaxCategoryDataRequest = GetTaxCategoryDataRequest(formData,pageData)

        addSubscription(categorySearchApiService.reqTaxCategoryList(getTaxCategoryDataRequest),object :BaseObserver<GetTaxCategoryDataResponse>(){
            override fun onSuccess(model: GetTaxCategoryDataResponse) {
                iTaxCategorySearchView.onGetTaxCategoryData(model)

            }

            override fun onFinish() {
                mIsRequestList = false
            }

            override fun onError(e: ExceptionHandle.ResponeThrowable) {
                // Same fallback as the global search: code "1", a retry message and an empty list.
                iTaxCategorySearchView.onGetTaxCategoryData(GetTaxCategoryDataResponse("1", "请稍后重试", ArrayList()))
            }

        })

    }


}
