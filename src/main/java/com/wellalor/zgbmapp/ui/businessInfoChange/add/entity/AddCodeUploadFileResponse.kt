/*
 * Upload result with an integer status, not a string code, plus a message.
 */
package com.wellalor.zgbmapp.ui.businessInfoChange.add.entity

class AddCodeUploadFileResponse(var status: Int,
                                var msg: String){

}
