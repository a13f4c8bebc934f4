/*
 * Reply to the single add request; it carries only a code and a message.
 */
package com.wellalor.zgbmapp.ui.contacts.entity

class ContactAddBusinessCardResponse(
        var code: String,
        var msg: String
)
