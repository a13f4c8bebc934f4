/*
 * Models a pay reply made of a return code, a message and a nullable data block that carries the
 * signing fields. Callers must check data for null before reading any of those fields.
 */
package com.wellalor.zgbmapp.ui.businessInfoChange.pay.entity

class BusinessPayResponse(
        /**返回码**/
        var code:String,
        /**返回信息**/
        var msg:String,
        /**返回内容**/
        var data:WXPaySignResult?
)
{
    /**
     * Each of the seven fields is a non-null string, including the timestamp, so any numeric value
     * here arrives as text.
     */
    class WXPaySignResult(
            /**应用appid**/
            var appId:String,
            /**随机字符串**/
            var nonceStr:String,
            /**商家数据**/
            var packageValue:String,
            /**商户号**/
            var partnerId:String,
            /**预支付交易**/
            var prepayId:String,
            /**签名**/
            var sign:String,
            /**时间戳**/
            var timeStamp:String
    ){}
}
