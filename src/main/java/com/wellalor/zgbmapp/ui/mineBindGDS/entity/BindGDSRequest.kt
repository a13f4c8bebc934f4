/*
 * Carries a code, two passwords and a phone number as one request object.
 */
package com.wellalor.zgbmapp.ui.mineBindGDS.entity

class BindGDSRequest(
    var gdsCode: String,
    var userPassword: String,
    var gdsPassword: String,
    var phone: String
)
