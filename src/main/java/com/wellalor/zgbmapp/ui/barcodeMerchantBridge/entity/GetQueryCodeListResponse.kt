/*
 * Holds a code list reply whose data list is non-null, unlike the other replies here.
 */
package com.wellalor.zgbmapp.ui.barcodeMerchantBridge.entity

class GetQueryCodeListResponse(
    var code: String,
    var msg: String,
    var data: ArrayList<CodeBridgeData>,
) {
    class CodeBridgeData(var code: String, var status: Int) {

        /**
         * Equal only when the runtime classes match and both code and status match, so a subclass
         * instance never equals a base one.
         */
        override fun equals(other: Any?): Boolean {
            if (this === other) return true
            if (javaClass != other?.javaClass) return false

            other as CodeBridgeData

            if (code != other.code) return false
            if (status != other.status) return false

            return true
        }

        /**
         * Mixes both fields the same way equals compares them: status 2 gives 31 times the code's
         * hash plus 2.
         */
        override fun hashCode(): Int {
            var result = code.hashCode()
            result = 31 * result + status.hashCode()
            return result
        }
    }
}
