/*
 * View callback receiving a business card detail response, which may be null.
 */
package com.wellalor.zgbmapp.ui.contacts

import com.wellalor.zgbmapp.ui.contacts.entity.ContactBusinessCardDetailResponse
import com.zendatro.netlib.baseUI.BaseView

interface IContactDetailView : BaseView {
    fun onBusinessCardDetail(contactBusinessCardDetailResponse: ContactBusinessCardDetailResponse?)
}
