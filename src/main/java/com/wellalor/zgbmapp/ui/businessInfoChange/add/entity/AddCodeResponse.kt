/*
 * Response with a code, a message and an optional nested data block.
 */
package com.wellalor.zgbmapp.ui.businessInfoChange.add.entity

class AddCodeResponse(
    var code: String,
    var msg: String,
    var data: AddCodeResumeData?
) {


    /**
     * Any instance not given other values keeps price "0" and sn empty.
     */
    class AddCodeResumeData {

        var price: String = "0"
        var sn: String = ""
    }
}
