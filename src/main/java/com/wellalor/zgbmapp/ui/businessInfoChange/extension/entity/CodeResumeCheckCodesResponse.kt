/*
 * Result of a code check, holding code, msg and a non-null ResponseData payload.
 */
package com.wellalor.zgbmapp.ui.businessInfoChange.extension.entity

class CodeResumeCheckCodesResponse (var code: String, var msg: String, var data: ResponseData)
