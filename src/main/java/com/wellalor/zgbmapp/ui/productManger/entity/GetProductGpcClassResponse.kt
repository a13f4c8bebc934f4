/*
 * Response with a status code, a message and a list of class items.
 */
package com.wellalor.zgbmapp.ui.productManger.entity

class GetProductGpcClassResponse(var code: String, var msg: String, var data: ArrayList<GpcClassItemData>)
