/*
 * Holds a code, a message and a Data object with two empty-defaulted string fields.
 */
package com.wellalor.zgbmapp.ui.mineIndex.entity

class MineGetProductInfoResponse(var code: String, var msg: String, var data: Data)
{
    class Data
    {
        var productNum: String = ""
        var searchNum: String = ""
    }
}
