package com.wellalor.zgbmapp.ui.queryGLN.entity

/**
 * Response whose code "0" leads the screen to show comName, address and keyValue from data.
 */
class GetGLNCodeDetailResponse (
    var code: String,
    var msg: String,
    var data: GLNData
) {
    class GLNData(
        var retrunCode: String,
        var comName: String,
        var address: String,
        var keyValue: String
    ) {


    }
}
