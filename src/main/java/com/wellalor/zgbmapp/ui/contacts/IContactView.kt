/*
 * View contract for a business card list. Its callbacks deliver the list, the result of a delete,
 * and the results of adding one card or a list of cards. Unlike IContactSaveView, every response
 * here is non-null.
 */
package com.wellalor.zgbmapp.ui.contacts

import com.wellalor.zgbmapp.ui.contacts.entity.ContactAddBusinessCardListResponse
import com.wellalor.zgbmapp.ui.contacts.entity.ContactAddBusinessCardResponse
import com.wellalor.zgbmapp.ui.contacts.entity.ContactBusinessCardListResponse
import com.wellalor.zgbmapp.ui.contacts.entity.ContactDeleteBusinessCardResponse
import com.zendatro.netlib.baseUI.BaseView

interface IContactView : BaseView {
    fun onBusinessCardList(contactBusinessCardListResponse: ContactBusinessCardListResponse)
    /**
     * The deleted item is passed with the response so the implementer knows which entry the result
     * concerns.
     */
    fun onBusinessCardDelete(item:ContactBusinessCardListResponse.ContactInfo,contactDeleteBusinessCardResponse: ContactDeleteBusinessCardResponse)
    fun onAddBusinessCard(contactAddBusinessCardResponse: ContactAddBusinessCardResponse)
    fun onAddBusinessCardList(contactAddBusinessCardResponse: ContactAddBusinessCardListResponse)
}
