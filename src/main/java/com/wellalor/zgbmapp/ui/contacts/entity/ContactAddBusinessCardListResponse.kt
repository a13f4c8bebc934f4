/*
 * Reply to the batch add request; it carries only a code and a message, with no card data.
 */
package com.wellalor.zgbmapp.ui.contacts.entity

class ContactAddBusinessCardListResponse (

        var code: String,
        var msg: String
)
