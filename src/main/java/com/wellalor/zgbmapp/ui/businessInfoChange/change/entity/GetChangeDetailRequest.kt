/*
 * Request wrapping the single sn string used to look up change details.
 */
package com.wellalor.zgbmapp.ui.businessInfoChange.change.entity

class GetChangeDetailRequest(
    var sn : String
)
