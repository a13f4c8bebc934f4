/*
 * Holds an Int status rather than a String code, plus a message.
 */
package com.wellalor.zgbmapp.ui.businessInfoChange.changeExtension.entity

class ChangeExtensionUploadFileResponse (
    var status: Int,
    var msg: String
)
