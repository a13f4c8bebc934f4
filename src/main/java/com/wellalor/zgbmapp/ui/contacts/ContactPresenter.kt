/*
 * Turns view actions on business cards into network calls and hands each result back to a view.
 * The constructor stores the view under one of three view interfaces and builds the API service.
 * Each public method then subscribes a request through addSubscription with a BaseObserver and
 * forwards the result to that stored view: the success model, or on some errors a response built
 * locally. Batch import first builds one card per local contact, encoding the contact as a
 * MECARD-style string and attaching an image read from a bitmap file on shared storage, then sends
 * all cards in one request.
 */
package com.wellalor.zgbmapp.ui.contacts

import android.graphics.Bitmap
import android.graphics.BitmapFactory
import android.util.Log

import com.wellalor.zgbmapp.ui.contacts.entity.ContactAddBusinessCardListRequest
import com.wellalor.zgbmapp.ui.contacts.entity.ContactAddBusinessCardListResponse
import com.wellalor.zgbmapp.ui.contacts.entity.ContactAddBusinessCardRequest
import com.wellalor.zgbmapp.ui.contacts.entity.ContactAddBusinessCardResponse
import com.wellalor.zgbmapp.ui.contacts.entity.ContactBusinessCardDetailRequest
import com.wellalor.zgbmapp.ui.contacts.entity.ContactBusinessCardDetailResponse
import com.wellalor.zgbmapp.ui.contacts.entity.ContactBusinessCardListResponse
import com.wellalor.zgbmapp.ui.contacts.entity.ContactDeleteBusinessCardRequest
import com.wellalor.zgbmapp.ui.contacts.entity.ContactDeleteBusinessCardResponse
import com.wellalor.zgbmapp.ui.contacts.entity.ContactUpdateBusinessCardRequest
import com.wellalor.zgbmapp.ui.contacts.entity.ContactUpdateBusinessCardResponse
import com.wellalor.zgbmapp.ui.contacts.model.LocalContact
import com.wellalor.zgbmapp.util.PhotoUtil
import com.zendatro.netlib.baseUI.BasePresenter
import com.zendatro.netlib.baseUI.BaseView
import com.zendatro.netlib.net.BaseObserver
import com.zendatro.netlib.net.ExceptionHandle
import com.zyf.my.activitynative

import io.reactivex.Observable
import io.reactivex.ObservableOnSubscribe
import io.reactivex.functions.Function

import java.io.File
import java.util.UUID

class ContactPresenter(iView: BaseView) : BasePresenter<BaseView>() {

    /**
     * Only the field whose interface matches the constructor's view gets set. Because these are
     * lateinit, calling a method that reports to one of the other two fields throws
     * UninitializedPropertyAccessException.
     */
    lateinit var iContactView: IContactView
    lateinit var iContactSaveView: IContactSaveView
    lateinit var iContactDetailView: IContactDetailView
    var contactApiService: ContactApiService

    init {
        attachView(iView)

        // Because of the else-if order, a view implementing several interfaces is stored only as
        // the first match: IContactView, then IContactSaveView, then IContactDetailView.
        if (iView is IContactView) {
            iContactView = iView
        } else if (iView is IContactSaveView) {
            iContactSaveView = iView
        } else if (iView is IContactDetailView) {
            iContactDetailView = iView
        }

        // mRetrofitClient comes from BasePresenter; the service is built once per presenter and
        // shared by every request below.
        contactApiService = mRetrofitClient.createAPIService(ContactApiService::class.java)
    }

    /**
     * 新增一个名片.
     * @param cardInfo 名片编码
     * @param cardName 名片名称
     * @param hxCodeImage 名片码图片（Base64的字符串）
     */
    fun onAddBusinessCard(cardInfo: String, cardName: String, hxCodeImage: String) {
        val param = ContactAddBusinessCardRequest(cardInfo, cardName, hxCodeImage)
        addSubscription(contactApiService.reqAddBusinessCard(param),
            object : BaseObserver<ContactAddBusinessCardResponse>() {
                override fun onError(e: ExceptionHandle.ResponeThrowable) {
                    // Errors become a response built here with code "1" and a fixed message, so
                    // the save view handles failures through the same callback as successes.
                    iContactSaveView.onAddBusinessCard(ContactAddBusinessCardResponse("1", "请稍后重试"))
                }

                override fun onFinish() {
                }

                override fun onSuccess(model: ContactAddBusinessCardResponse) {
                    iContactSaveView.onAddBusinessCard(model)
                }
            })
    }

    /**
     * 新增一个名片.(一般在扫码时使用)
     *
     * @param cardInfo    名片编码
     * @param cardName    名片名称
     * @param hxCodeImage 名片二维码图片（Base64的字符串）
     */
    fun onAddBusinessCardForScan(cardInfo: String, cardName: String, hxCodeImage: String) {
        // Sends the same request as onAddBusinessCard; only the receiver differs, because the
        // result goes to the view stored as IContactView.
        val param = ContactAddBusinessCardRequest(cardInfo, cardName, hxCodeImage)
        addSubscription(contactApiService.reqAddBusinessCard(param),
            object : BaseObserver<ContactAddBusinessCardResponse>() {
                override fun onError(e: ExceptionHandle.ResponeThrowable) {
                    iContactView.onAddBusinessCard(ContactAddBusinessCardResponse("1", "请稍后重试"))
                }

                override fun onFinish() {
                }

                override fun onSuccess(model: ContactAddBusinessCardResponse) {
                    iContactView.onAddBusinessCard(model)
                }
            })
    }

    /**
     * 批量新增名片（根据本地联系人创建名片）
     * @param localContactList 本地联系人信息
     */
    fun addBusinessCardList(localContactList: ArrayList<LocalContact>) {
        // Card building sits inside the Observable, so it runs on subscription rather than when
        // this method is called. It emits exactly one request and does not call onComplete.
        val observable = Observable.create(ObservableOnSubscribe<ContactAddBusinessCardListRequest> {
            val businessCardList = ArrayList<ContactAddBusinessCardListRequest.BusinessCard>()
            //生成二维码名片，并形成ContactAddBusinessCardListRequest.BusinessCard对象
            for (contact in localContactList) {
                // A contact whose image cannot be decoded yields null and is left out. An empty or
                // fully failing list therefore still sends a request with an empty card list.
                val businessCard = createContactParam(contact)
                if (businessCard != null) {
                    businessCardList.add(businessCard)
                }
            }
            //构造ContactAddBusinessCardListRequest对象
            val request = ContactAddBusinessCardListRequest(businessCardList)
            it.onNext(request)
        })
                .flatMap(Function<ContactAddBusinessCardListRequest, Observable<ContactAddBusinessCardListResponse>> {
                    //发送网络请求
                    contactApiService.reqAddBusinessCardList(it)
                })

        // flatMap turns the single built request into the network call. A failure in either
        // building or sending reaches the one onError, which reports a fixed response with code
        // "1".
        addSubscription(observable,
            object : BaseObserver<ContactAddBusinessCardListResponse>() {
                override fun onError(e: ExceptionHandle.ResponeThrowable) {
                    iContactView.onAddBusinessCardList(ContactAddBusinessCardListResponse("1", "请稍后重试"))
                }

                override fun onFinish() {
                }

                override fun onSuccess(model: ContactAddBusinessCardListResponse) {
                    iContactView.onAddBusinessCardList(model)
                }
            })
    }

    /**
     * 获取用户所有的名片列表
     */
    fun onBusinessCardList() {
        addSubscription(contactApiService.reqBusinessCardList(),
            object : BaseObserver<ContactBusinessCardListResponse>() {
                override fun onError(e: ExceptionHandle.ResponeThrowable) {
                    // Nothing is forwarded to the view on error; only onSuccess reaches
                    // IContactView.
                    Log.d("", "")
                }

                override fun onFinish() {
                }

                override fun onSuccess(model: ContactBusinessCardListResponse) {
                    iContactView.onBusinessCardList(model)
                }
            })
    }

    /**
     * 删除某个名片
     * @param item 要删除的名片
     */
    fun onBusinessCardDelete(item: ContactBusinessCardListResponse.ContactInfo) {
        // The delete request takes a list of ids, here holding just this item's id. The item
        // itself is passed back with the server response on success.
        val param = ContactDeleteBusinessCardRequest(listOf(item.id))
        addSubscription(contactApiService.reqBusinessCardDelete(param),
            object : BaseObserver<ContactDeleteBusinessCardResponse>() {
                override fun onError(e: ExceptionHandle.ResponeThrowable) {
                    Log.d("", "")
                }

                override fun onFinish() {
                }

                override fun onSuccess(model: ContactDeleteBusinessCardResponse) {
                    iContactView.onBusinessCardDelete(item, model)
                }
            })
    }

    /**
     * 获取某个名片详情
     * @param id 名片id
     */
    fun onBusinessCardDetail(id: String) {
        val param = ContactBusinessCardDetailRequest(id)
        addSubscription(contactApiService.reqBusinessCardDetail(param),
            object : BaseObserver<ContactBusinessCardDetailResponse>() {
                override fun onError(e: ExceptionHandle.ResponeThrowable) {
                    // As with the list and delete calls, a failure gives IContactDetailView no
                    // callback.
                    Log.d("", "")
                }

                override fun onFinish() {
                }

                override fun onSuccess(model: ContactBusinessCardDetailResponse) {
                    iContactDetailView.onBusinessCardDetail(model)
                }
            })
    }

    /**
     * 更新名片详情
     * @param cardInfo    名片编码
     * @param cardName    名片名称
     * @param hxCodeImage 名片图片
     * @param id          名片id
     */
    fun onUpdateBusinessCard(cardInfo: String, cardName: String, hxCodeImage: String, id: String) {
        // id picks the card to change, and the other three values are sent as its new content.
        val requestParam = ContactUpdateBusinessCardRequest(cardInfo, cardName, hxCodeImage, id)
        addSubscription(contactApiService.reqUpdateBusinessCard(requestParam),
            object : BaseObserver<ContactUpdateBusinessCardResponse>() {
                override fun onError(e: ExceptionHandle.ResponeThrowable) {
                    iContactSaveView.onUpdateBusinessCard(ContactUpdateBusinessCardResponse("1", "请稍后重试"))
                }

                override fun onFinish() {
                }

                override fun onSuccess(model: ContactUpdateBusinessCardResponse) {
                    iContactSaveView.onUpdateBusinessCard(model)
                }
            })
    }

    /**
     * 生成手机通讯录名片[ContactAddBusinessCardListRequest.BusinessCard].
     *
     * 调用[PhotoUtil.bitmapToBase64String]把[Bitmap]转化为Base64字符串作为名片图片
     *
     * @param localContact 手机通讯录对象
     * @return 名片，图片无法解码时为null
     */
    private fun createContactParam(localContact: LocalContact): ContactAddBusinessCardListRequest.BusinessCard? {
        // The same MECARD string is passed to activitynative().my. The copy below reads the shared
        // temp.bmp right after this call, once per contact inside the loop of addBusinessCardList.
        activitynative().my(createParams(localContact.name, localContact.mobileNumber, localContact.telephone), "", 0)

        // mkdirs also creates missing parent folders, so the copy target folder exists.
        val dir = File("/sdcard/ShareSDK/Hanxin/Encode/")
        if (!dir.exists()) {
            dir.mkdirs()
        }

        // A random UUID name gives each contact its own copy, such as
        // /sdcard/ShareSDK/Hanxin/Encode/<uuid>.bmp.
        val fileName = "/sdcard/ShareSDK/Hanxin/Encode/" + UUID.randomUUID().toString() + ".bmp"
        PhotoUtil.copyFile("/sdcard/ShareSDK/Hanxin/temp.bmp", fileName)

        val bitmap = BitmapFactory.decodeFile(fileName)
        // The copy is deleted right after decoding and before the null check, so no file is left
        // behind whether decoding worked or not; the Bitmap stays in memory.
        File(fileName).delete()
        // decodeFile returns null when the file is missing or not a readable image, and the caller
        // then skips this contact.
        if (bitmap == null) return null

        val base64Str = PhotoUtil.bitmapToBase64String(bitmap)
        // createParams runs again with the same inputs, so cardInfo equals the string passed
        // above. The contact name becomes the card name.
        return ContactAddBusinessCardListRequest.BusinessCard(createParams(localContact.name, localContact.mobileNumber, localContact.telephone), localContact.name, base64Str)
    }

    /**
     * 名片编码字符串
     *
     * @param name        姓名
     * @param phoneNumber 手机号
     * @param telephone   座机电话
     * @return 名片编码字符串
     */
    private fun createParams(name: String?, phoneNumber: String?, telephone: String?): String {
        val builder = StringBuilder()
        // A semicolon ends each MECARD field, so any ';' inside a value is replaced with '%'. A
        // null name makes the safe call yield null, and StringBuilder then appends the text null.
        builder.append("MECARD:N:").append(name?.replace(';', '%')).append(";")
        builder.append("TIL:;")
        builder.append("DIV:;")
        builder.append("COR:;")
        //地址
        builder.append("ADR:;")
        //邮政编码
        builder.append("ZIP:;")
        //座机电话号
        builder.append("TEL:").append(telephone?.replace(';', '%')?.replace(" ", "")).append(";")
        //手机号
        builder.append("M:").append(phoneNumber?.replace(';', '%')?.replace(" ", "")).append(";")
        //传真
        builder.append("FAX:;")
        //E-mail地址
        builder.append("EMAIL:;")
        //网址
        builder.append("URL:;")
        // These fields are always written empty, or as a lone comma for UE0 to UE2.
        builder.append("NBC:;")
        builder.append("UE0:,;")
        builder.append("UE1:,;")
        builder.append("UE2:,;")
        //结束符
        builder.append(";")

        // The extra ';' makes the output end with ";;". Example: name "Ann", mobile "138 0013" and
        // a null telephone give
        // MECARD:N:Ann;TIL:;DIV:;COR:;ADR:;ZIP:;TEL:null;M:1380013;FAX:;EMAIL:;URL:;NBC:;UE0:,;UE1:,;UE2:,;;
        return builder.toString()
    }
}
