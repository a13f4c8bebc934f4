/*
 * Reply for one card's details; data reuses ContactInfo from the list response, so both replies
 * share one card shape.
 */
package com.wellalor.zgbmapp.ui.contacts.entity

class ContactBusinessCardDetailResponse(
        var code: String,
        var msg: String,
        var data: ContactBusinessCardListResponse.ContactInfo
)
