/*
 * Wraps a code and message around a list of AiEntity records with lengths and flags.
 */
package com.wellalor.zgbmapp.ui.barcodeCreate.entity

class GetAiCodeListResponse(
    var code: String,
    var msg: String,
    var data: ArrayList<AiEntity>
)
