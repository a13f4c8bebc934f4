/*
 * Holds a reply whose nullable data wraps a single string.
 */
package com.wellalor.zgbmapp.ui.barcodeMerchantBridge.entity

class GetCodeBridgeFilmResponse(var code: String, var msg: String, var data: DownFilmData?) {

    class DownFilmData(var data: String)
}
