/*
 * Plain holder for a code string and a message string.
 */
package com.wellalor.zgbmapp.ui.businessEnterance.entity

class UpdateBusinessListResponse(

        /**
         * 返回码
         */
        var code: String,
        /**
         * 返回信息
         */
        var msg: String
)
