/*
 * Holds a code and a message, both non-null mutable strings.
 */
package com.wellalor.zgbmapp.ui.mineFeedBack.entity

class AddFeedBackResponse(var code: String, var msg: String)
