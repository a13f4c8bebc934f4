/*
 * Wraps the single code string that is sent to be checked.
 */
package com.wellalor.zgbmapp.ui.productManger.entity

class CheckFourthGpcClassRequest(var code: String)
