/*
 * Pairs a String code and message with a non-null GetYYZZInfoData payload.
 */
package com.wellalor.zgbmapp.ui.enterpriseRegister.entity

class GetYYZZInfoResponse(var code: String, var msg: String, var data: GetYYZZInfoData)
