/*
 * Reply to the delete request; it carries only a code and a message.
 */
package com.wellalor.zgbmapp.ui.contacts.entity

class ContactDeleteBusinessCardResponse(
        var code: String,
        var msg: String

)
