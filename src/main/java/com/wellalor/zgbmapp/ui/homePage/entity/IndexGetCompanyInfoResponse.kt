/*
 * Company info response: code and msg wrap a CompanyInfoData whose fields start as an empty string
 * or zero until they are set.
 */
package com.wellalor.zgbmapp.ui.homePage.entity

class IndexGetCompanyInfoResponse(var code : String, var msg : String, var data: CompanyInfoData) {
    class CompanyInfoData() {
        var compantName: String=""
        var effectiveTime: Int=0
        var correctCount: Int=0
        var firmLoggingCount: Int=0
        var remainCount: Int=0

    }
}
