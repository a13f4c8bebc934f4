/*
 * Response with a code, a message and a list of entries, each holding four empty-defaulted
 * strings.
 */
package com.wellalor.zgbmapp.ui.mineIndex.entity

class MineGetTcCodeInfoResponse(var code: String, var msg: String, var data: List<TcCodeInfo>)
{
    class TcCodeInfo
    {
        var compantName: String = ""
        var effectiveDate: String = ""
        var remainCount: String = ""
        var tcCode: String = ""
        // Printing an entry yields only its tcCode, hiding the other three fields.
        override fun toString(): String
        {
            return tcCode
        }
    }
}
