/*
 * Groups six mutable card-holder strings, including a password, nested in both CardActiveRequest
 * and ResponseData.
 */
package com.wellalor.zgbmapp.ui.cardActive.entity

class CardInfoData(
    var user_realname: String,
    var user_tel: String,
    var user_mp: String,
    var user_email: String,
    var tccode: String,
    var password: String
) {
}
