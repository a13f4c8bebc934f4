/*
 * Response whose nullable list holds entries made of two content strings plus an id and a type id.
 */
package com.wellalor.zgbmapp.ui.businessInfoChange.change.entity

import java.util.ArrayList

class GetBgzmTypeResponse (
    var code : String,
    var msg : String,
    var data : ArrayList<BgzmTypeData>?
) {
    class BgzmTypeData (
        var ddContent1 : String,
        var ddContent2 : String,
        var ddId : String,
        var ddTypeId : String
    )
}
