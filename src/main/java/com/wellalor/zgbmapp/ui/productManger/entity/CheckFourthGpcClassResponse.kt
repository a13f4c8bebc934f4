/*
 * Response with a status code, a message and the check-result data.
 */
package com.wellalor.zgbmapp.ui.productManger.entity

class CheckFourthGpcClassResponse(var code: String, var msg: String, var data:CheckFourthGpcClassData)
