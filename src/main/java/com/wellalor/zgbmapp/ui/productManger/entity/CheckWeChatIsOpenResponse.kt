/*
 * Response with a status code, a message and a ResponseData payload.
 */
package com.wellalor.zgbmapp.ui.productManger.entity

class CheckWeChatIsOpenResponse (var code:String,var msg:String,var data:ResponseData)
