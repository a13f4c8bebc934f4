/*
 * Response to the paged list query: code and msg accompany data, which holds one
 * CorrectProductData entry per returned item.
 */
package com.wellalor.zgbmapp.ui.missingProduct.entity

import java.util.ArrayList

class CorrectGetCorrectListResponse(
    var code: String,
    var msg: String,
    var data: ArrayList<CorrectProductData>,
) {
    class CorrectProductData(
        var id: Int,
        var gtin: String,
        var itemname: String,
        var addDate: String,
        var updatetime: String,
        var source: String,
        var levels: String
    )
}
