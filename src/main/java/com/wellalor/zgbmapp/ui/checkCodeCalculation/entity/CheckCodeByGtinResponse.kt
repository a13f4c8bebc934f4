/*
 * Models a reply carrying a code, a message and a nested CheckData whose single field is the check
 * code number; every field is non-null and set only through constructors.
 */
package com.wellalor.zgbmapp.ui.checkCodeCalculation.entity

class CheckCodeByGtinResponse {
     var code: String
     var msg: String
     var data: CheckData

    constructor(code: String, msg: String, data:CheckData ) {
        this.code = code
        this.msg = msg
        this.data = data
    }

    class CheckData{
        var checkCodeNumber: String
        constructor(checkCodeNumber: String) {
            this.checkCodeNumber = checkCodeNumber
        }
    }


}
