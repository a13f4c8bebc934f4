/*
 * Carries an orderID with integer pageindex and pagesize values.
 */
package com.wellalor.zgbmapp.ui.barcodeMerchantBridge.entity

class GetOrderDetailRequest(var orderID: String, var pageindex: Int, var pagesize: Int){
}
