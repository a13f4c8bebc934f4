/*
 * Response with a result code and a message only, with no data field.
 */
package com.wellalor.zgbmapp.ui.home.entity

class PayRecordResponse(var code: String, var msg: String)
