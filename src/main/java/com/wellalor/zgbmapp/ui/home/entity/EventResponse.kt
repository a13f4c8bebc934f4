/*
 * Response with a result code and a message, both strings, and no data.
 */
package com.wellalor.zgbmapp.ui.home.entity

class EventResponse(var code: String, var msg: String)
