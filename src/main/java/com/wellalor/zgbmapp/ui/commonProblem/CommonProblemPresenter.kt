/*
 * Drives the common-question screens: one presenter serves whichever of three view types it is
 * built with, loading the category tabs, a category's question page, or a title search through the
 * same question-list call. The constructor attaches the view, builds the API service and stores
 * the view in the one matching lateinit field. Each request method may only be called from the
 * screen type it reports to, or reading that field throws. Each call goes through addSubscription
 * with an observer whose onSuccess passes the raw response, possibly null, straight to that view.
 */
package com.wellalor.zgbmapp.ui.commonProblem

import com.wellalor.zgbmapp.ui.commonProblem.entity.BarConsultTypeRequest
import com.wellalor.zgbmapp.ui.commonProblem.entity.BarConsultTypeResponse
import com.wellalor.zgbmapp.ui.commonProblem.entity.FindQuestionListRequest
import com.wellalor.zgbmapp.ui.commonProblem.entity.FindQuestionListResponse
import com.zendatro.netlib.baseUI.BasePresenter
import com.zendatro.netlib.baseUI.BaseView
import com.zendatro.netlib.net.BaseObserver
import com.zendatro.netlib.net.ExceptionHandle

class CommonProblemPresenter(iView: BaseView) : BasePresenter<BaseView>() {

    private var commonProblemApiService:CommonProblemApiService
    private lateinit var iCommonProblemIndexView: ICommonProblemIndexView
    private lateinit var iCommonProblemListView: ICommonProblemListView
    private lateinit var iCommonProblemSearchView: ICommonProblemSearchView
    /**
     * Page size for category lists; title search uses its own fixed size of 15.
     */
    val PAGE_SIZE = 50 //每页显示几条
    /**
     * Page index sent with each category request, starting at 0.
     */
    var mPage = 0
    /**
     * True while a category list request is in flight; reqQuestionList drops any call made before
     * onFinish clears it, so rapid repeats send one request.
     */
    var mIsRequestList = false

    init {
        attachView(iView)
        commonProblemApiService = mRetrofitClient.createAPIService(CommonProblemApiService::class.java)
        // The checks run in order, so a view implementing several of these interfaces is stored
        // only under the first one it matches.
        if (iView is ICommonProblemIndexView){
            iCommonProblemIndexView = iView
        }else if (iView is ICommonProblemListView){
            iCommonProblemListView = iView
        }else if (iView is ICommonProblemSearchView){
            iCommonProblemSearchView = iView
        }
    }

    //请求分类
    fun reqTabs(){
        val param = BarConsultTypeRequest()
        addSubscription(
            commonProblemApiService.reqConsultType(param),
            object : BaseObserver<BarConsultTypeResponse>(){
                override fun onSuccess(model: BarConsultTypeResponse?) {
                    iCommonProblemIndexView.onGetConsultTypes(model)
                }

                override fun onError(e: ExceptionHandle.ResponeThrowable?) {

                }

                override fun onFinish() {

                }

            }
        )
    }

    //请求问题列表
    fun reqQuestionList(typeId:String){
        if (mIsRequestList) return
        mIsRequestList = true
        //根据分类查询
        var form = FindQuestionListRequest.FormData("",typeId)
        // The form holds an empty title and the type id, so the list is chosen by category only;
        // for example, typeId "3" with mPage 0 asks for page 0 with 50 items.
        var page = FindQuestionListRequest.PageData(mPage,PAGE_SIZE)
        val findQuestionListRequest = FindQuestionListRequest(form,page)
        addSubscription(
            commonProblemApiService.reqQuestionList(findQuestionListRequest),
            object : BaseObserver<FindQuestionListResponse>(){
                override fun onSuccess(model: FindQuestionListResponse?) {
                    iCommonProblemListView.onGetQuestionList(model)
                }

                override fun onError(e: ExceptionHandle.ResponeThrowable?) {

                }

                override fun onFinish() {
                    // Releasing the guard here lets the next reqQuestionList call go out.
                    mIsRequestList = false
                }

            }
        )
    }

    // 请求列表
    fun reqQuestionListByTitle(title:String){
        //根据问题查询
        var form = FindQuestionListRequest.FormData(title,"")
        // Title search always asks for the first page of 15, the form holding the title and an
        // empty type id.
        var page = FindQuestionListRequest.PageData(0,15)
        val findQuestionListRequest = FindQuestionListRequest(form,page)
        addSubscription(
            commonProblemApiService.reqQuestionList(findQuestionListRequest),
            object : BaseObserver<FindQuestionListResponse>(){
                override fun onSuccess(model: FindQuestionListResponse?) {
                    iCommonProblemSearchView.onGetQueryList(model)
                }

                override fun onError(e: ExceptionHandle.ResponeThrowable?) {

                }

                override fun onFinish() {

                }

            }
        )
    }
}
