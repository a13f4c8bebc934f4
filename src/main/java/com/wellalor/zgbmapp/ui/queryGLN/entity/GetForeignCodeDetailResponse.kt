package com.wellalor.zgbmapp.ui.queryGLN.entity

/**
 * Response with a code, a message and a company record that carries a GTIN value and a city.
 */
class GetForeignCodeDetailResponse (
        var code: String,
        var msg: String,
        var data: GLNData
) {
    class GLNData(
            var retrunCode: String,
            var comName: String,
            var gtinValue: String,
            var address: String,
            var city: String
    )
}
