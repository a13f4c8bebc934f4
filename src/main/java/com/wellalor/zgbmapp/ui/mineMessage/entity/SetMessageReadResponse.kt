/*
 * Response body for the mark-read call, holding only a status code and message text.
 */
package com.wellalor.zgbmapp.ui.mineMessage.entity

class SetMessageReadResponse (
        var code: String,
        var msg: String
)
