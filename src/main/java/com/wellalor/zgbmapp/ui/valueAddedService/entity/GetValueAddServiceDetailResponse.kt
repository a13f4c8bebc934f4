/*
 * Holds a code, a message and one DetailData payload, all required and non-null.
 */
package com.wellalor.zgbmapp.ui.valueAddedService.entity

class GetValueAddServiceDetailResponse(var code: String, var msg: String, var data: DetailData) {
    /**
     * As an inner class, each DetailData keeps a reference to an outer response, so it can only be
     * built through one; price is a Number here.
     */
    inner class DetailData(
        var detailIntro: String,
        var id: Int,
        var imgUrl: String,
        var intro: String,
        var name: String,
        var onlyDis: String,
        var price: Number,
        var serviceAgreement: String
    )
}
