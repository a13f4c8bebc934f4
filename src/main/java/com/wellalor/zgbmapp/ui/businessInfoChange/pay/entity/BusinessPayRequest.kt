/*
 * Holds the client ip and order number, both mutable non-null strings, that form a pay request
 * body.
 */
package com.wellalor.zgbmapp.ui.businessInfoChange.pay.entity

class BusinessPayRequest(
        /**客户ip**/
        var ip:String,
        /**订单号**/
        var sn:String
)
