/*
 * Response holding an ArrayList of Serializable QuestionData items.
 */
package com.wellalor.zgbmapp.ui.barcodeQuery.entity

import java.io.Serializable
import java.util.ArrayList

class GetFindQuestionListResponse(
    var code: String,
    var msg: String,
    var data: ArrayList<QuestionData>
) {
    /**
     * All four fields default to empty strings, allowing no-argument construction.
     */
    class QuestionData : Serializable {
        var content: String = ""
        var id: String = ""
        var name: String = ""
        var replyContent: String = ""
    }
}
