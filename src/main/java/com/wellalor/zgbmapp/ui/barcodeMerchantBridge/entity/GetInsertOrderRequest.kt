/*
 * Carries an order to create: a list of CodesIO wrappers, each holding one codes string, plus six
 * text fields.
 */
package com.wellalor.zgbmapp.ui.barcodeMerchantBridge.entity

class GetInsertOrderRequest(var codes: ArrayList<CodesIO>,var  contractName: String, var contractPhone: String,
                            var firmName: String,var paras: String, var shuiHao: String, var types: String){

    class CodesIO(var codes: String)
}
