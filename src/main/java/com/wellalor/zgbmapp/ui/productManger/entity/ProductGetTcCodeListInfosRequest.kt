/*
 * Holds the one card number sent to ask for the tc code list.
 */
package com.wellalor.zgbmapp.ui.productManger.entity

class ProductGetTcCodeListInfosRequest(
        /**
         * 企业Id
         */
        var cardNo: String
)
