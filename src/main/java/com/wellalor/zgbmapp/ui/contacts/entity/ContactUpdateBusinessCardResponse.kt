/*
 * Reply to the update request; it carries only a code and a message.
 */
package com.wellalor.zgbmapp.ui.contacts.entity

class ContactUpdateBusinessCardResponse(
        var code: String,
        var msg: String
)
