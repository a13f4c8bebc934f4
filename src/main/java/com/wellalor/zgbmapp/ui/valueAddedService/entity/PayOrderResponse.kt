/*
 * Holds only a code and a message string, with no data payload.
 */
package com.wellalor.zgbmapp.ui.valueAddedService.entity

class PayOrderResponse(var code:String,var msg:String)
