package com.wellalor.zgbmapp.ui.contacts.entity

/**
 * The id of the card whose detail is asked for.
 */
class ContactBusinessCardDetailRequest(
        var id: String
)
