/*
 * Pairs an Int status, where the other responses use a String code, with a message.
 */
package com.wellalor.zgbmapp.ui.enterpriseRegister.entity

class RegisterUploadFileResponse(var status: Int, var msg: String)
