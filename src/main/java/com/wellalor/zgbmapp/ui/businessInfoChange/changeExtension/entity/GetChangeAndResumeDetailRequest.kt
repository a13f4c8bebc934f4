/*
 * Wraps a single sn string as the whole request.
 */
package com.wellalor.zgbmapp.ui.businessInfoChange.changeExtension.entity

class GetChangeAndResumeDetailRequest (
    var sn: String
)
