/*
 * Integral response with code and msg, plus data holding a total count and one page of
 * IntegralData records.
 */
package com.wellalor.zgbmapp.ui.mineIntegral.entity

class GetIntegralResponse(var code: String, var msg: String, var data: IntegralResponseData) {


    class IntegralResponseData(var total: Int, var results: ArrayList<IntegralData>)

}
