/*
 * Upload result with an Int status, unlike the String code used elsewhere.
 */
package com.wellalor.zgbmapp.ui.businessInfoChange.change.entity

class ChangeUploadFileResponse (
    var status : Int,
    var msg : String
)
