/*
 * Pairs a String code and message with a non-null SystemMemberRegisterResponseData payload.
 */
package com.wellalor.zgbmapp.ui.enterpriseRegister.entity

class SystemMemberRegisterResponse(var code: String, var msg: String, var data: SystemMemberRegisterResponseData)
