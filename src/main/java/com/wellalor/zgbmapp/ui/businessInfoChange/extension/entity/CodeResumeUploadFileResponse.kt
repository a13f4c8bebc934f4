/*
 * Result of a file upload, using an Int status instead of the String code used elsewhere.
 */
package com.wellalor.zgbmapp.ui.businessInfoChange.extension.entity

class CodeResumeUploadFileResponse(
    var status: Int,
    var msg: String,
)
