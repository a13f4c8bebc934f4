/*
 * Two callbacks, one for the result of updating a business card and one for adding one. Both
 * responses are nullable, so implementers must handle null.
 */
package com.wellalor.zgbmapp.ui.contacts

import com.wellalor.zgbmapp.ui.contacts.entity.ContactAddBusinessCardResponse
import com.wellalor.zgbmapp.ui.contacts.entity.ContactUpdateBusinessCardResponse
import com.zendatro.netlib.baseUI.BaseView

interface IContactSaveView : BaseView {
    fun onUpdateBusinessCard(contactUpdateBusinessCardResponse: ContactUpdateBusinessCardResponse?)
    fun onAddBusinessCard(contactAddBusinessCardResponse: ContactAddBusinessCardResponse?)
}
