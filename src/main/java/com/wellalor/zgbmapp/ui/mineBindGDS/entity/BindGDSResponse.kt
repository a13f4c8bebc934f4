/*
 * Carries a result code and a message returned as one response object.
 */
package com.wellalor.zgbmapp.ui.mineBindGDS.entity

class BindGDSResponse(
    var code: String,
    var msg: String
)
