/*
 * Response envelope: status code, message and a list of CodeItemData records.
 */
package com.wellalor.zgbmapp.ui.barcodeCheck.entity

class GetInlandCodeQueryListResponse(var code: String, var msg: String, var data: ArrayList<CodeItemData>)
